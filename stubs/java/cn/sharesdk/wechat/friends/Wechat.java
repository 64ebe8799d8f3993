// Stand-in for ShareSDK (QQ/WeChat sign-in and sharing): the Wechat sign-in platform (never authorised here).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

import android.content.Context;

public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	public Wechat(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}
}
