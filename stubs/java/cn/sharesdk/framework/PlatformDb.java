// Stand-in for ShareSDK (QQ/WeChat sign-in and sharing): a platform's stored authorisation. No platform
// is ever authorised here, so nothing is ever stored and the getters give null.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

public class PlatformDb {

	private final SharedPreferences sp;

	PlatformDb(Context context, String platform) {
		sp = context.getSharedPreferences("sharesdk_" + platform, Context.MODE_PRIVATE);
	}

	public String getUserId() {
		return sp.getString("userID", null);
	}

	public String getUserName() {
		return sp.getString("nickname", null);
	}

	public String getUserIcon() {
		return sp.getString("icon", null);
	}

	void removeAccount() {
		sp.edit().clear().commit();
	}
}
