// Stand-in for ShareSDK (QQ/WeChat sign-in and sharing): a platform's stored authorisation. No platform
// is ever authorised here, so nothing is ever stored and the getters give null.
package cn.sharesdk.framework;

public class PlatformDb {

	public String getUserId() {
		return null;
	}

	public String getUserName() {
		return null;
	}

	public String getUserIcon() {
		return null;
	}
}
