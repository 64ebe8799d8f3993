// Stand-in for ShareSDK (QQ/WeChat sign-in and sharing): keeps the platforms the app knows by name.
package cn.sharesdk.framework;

import java.util.HashMap;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import android.content.Context;

public class ShareSDK {

	private static final HashMap<String, Platform> PLATFORMS = new HashMap<String, Platform>();

	public static synchronized void initSDK(Context context) {
		if (PLATFORMS.isEmpty()) {
			Context app = context.getApplicationContext();
			PLATFORMS.put(QQ.NAME, new QQ(app));
			PLATFORMS.put(Wechat.NAME, new Wechat(app));
		}
	}

	public static synchronized void stopSDK(Context context) {
		PLATFORMS.clear();
	}

	/** The platform with that name, or null for an unknown name. */
	public static synchronized Platform getPlatform(Context context, String name) {
		initSDK(context);
		return PLATFORMS.get(name);
	}
}
