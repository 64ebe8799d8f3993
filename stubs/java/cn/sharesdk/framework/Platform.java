// Stand-in for ShareSDK (QQ/WeChat sign-in and sharing): a sign-in platform. Signing in needs the
// platform's app and a registered app key, which this stand-in has not, so no platform is ever
// authorised: isValid() is false and showUser reports onError, from a background thread as the SDK does.
package cn.sharesdk.framework;

import android.content.Context;

public abstract class Platform {

	public static final int ACTION_USER_INFOR = 8;

	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;
	private boolean ssoDisabled;

	public Platform(Context context) {
	}

	public abstract String getName();

	public PlatformDb getDb() {
		return db;
	}

	public boolean isValid() {
		return false;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** true: sign in through the web page rather than the platform's app (SSO). */
	public void SSOSetting(boolean disabled) {
		ssoDisabled = disabled;
	}

	public void showUser(String account) {
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				l.onError(Platform.this, ACTION_USER_INFOR, new IllegalStateException(getName() + " sign-in ("
						+ (ssoDisabled ? "web" : "SSO") + ") is not available: no app key is registered"));
			}
		}).start();
	}

	public void removeAccount() {
	}
}
