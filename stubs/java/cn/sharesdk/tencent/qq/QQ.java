// Stand-in for ShareSDK (QQ/WeChat sign-in and sharing): the QQ sign-in platform (never authorised here).
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

import android.content.Context;

public class QQ extends Platform {

	public static final String NAME = "QQ";

	public QQ(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}
}
