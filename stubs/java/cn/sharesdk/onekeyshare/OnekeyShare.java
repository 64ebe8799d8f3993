// Stand-in for ShareSDK's OnekeyShare (share menu): hands the title, text and link to Android's own
// ACTION_SEND chooser. The other settings are kept but only the SDK's own share pages would use them.
package cn.sharesdk.onekeyshare;

import java.util.HashMap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class OnekeyShare {

	private final HashMap<String, Object> params = new HashMap<String, Object>();

	public void disableSSOWhenAuthorize() {
		params.put("disableSSO", true);
	}

	public void setNotification(int icon, String title) {
		params.put("notifyIcon", icon);
		params.put("notifyTitle", title);
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setComment(String comment) {
		params.put("comment", comment);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setImageUrl(String imageUrl) {
		params.put("imageUrl", imageUrl);
	}

	public void show(Context context) {
		String title = (String) params.get("title");
		String text = params.get("text") == null ? "" : (String) params.get("text");
		String link = (String) (params.get("url") != null ? params.get("url") : params.get("titleUrl"));
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, link == null ? text : text + " " + link);
		Intent chooser = Intent.createChooser(send, title);
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
