/*
 * Displays one pushed message's HTML body in a WebView and marks that message as read in
 * MsgPushInfo. onCreate reads MSGID, BODY and an optional NOTIFYID from the launching intent and
 * clears the matching notification. It then writes status "1" for the message's row, starts
 * NetStateService if GlobalVar.mServerStart is not yet set, and calls GlobalVar.Login(). The
 * remaining lifecycle methods forward resume, pause and destroy to the WebView, so the page pauses
 * with the screen and is released at the end.
 */
package com.garsaria.af.android.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.garsaria.af.android.R;
import com.garsaria.af.android.db.DataBaseManager;
import com.garsaria.af.android.service.NetStateService;
import com.garsaria.af.android.util.GlobalVar;

@SuppressLint("NewApi")
public class MsgActivity extends Activity {

	private WebView mWebView;

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception in the steps below is printed and the rest of the steps are skipped, so a
		// failure in one step stops the read-status update and the service start.
		try {
			setContentView(R.layout.message);
			mWebView = (WebView) findViewById(R.id.webView);
			WebSettings webSettings = mWebView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setPluginState(WebSettings.PluginState.ON);
			NotificationManager notificationManager = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Intent intent = getIntent();
			// NOTIFYID defaults to 0 when absent, and 0 cancels nothing. A nonzero id is cancelled
			// using its decimal string as the tag, so 7 cancels tag "7" with id 7.
			int notifyID = intent.getIntExtra("NOTIFYID", 0);
			if (notifyID != 0)
				notificationManager.cancel(String.valueOf(notifyID), notifyID);
			String msgid = intent.getStringExtra("MSGID");
			String body = intent.getStringExtra("BODY");
			mWebView.loadDataWithBaseURL("http://", body, "text/html", "utf-8", null);
			ContentValues values = new ContentValues();
			values.put("status", "1");
			String where = "msg_id=?";
			String[] whereValue = { msgid };
			// Sets status "1" on the rows whose msg_id equals MSGID; MessageCenterActivity reads
			// these rows again when it resumes.
			DataBaseManager.getInstance(GlobalVar.app).updataData("MsgPushInfo", values, where, whereValue);
			/*----------启动服务----------*/
			if (!GlobalVar.mServerStart) {
				Intent mIntent = new Intent(this, NetStateService.class);
				startService(mIntent);
				GlobalVar.mServerStart = true;
			}
			GlobalVar.Login();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Consumes the home selection without navigating anywhere.
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	@SuppressLint("NewApi")
	protected void onResume() {
		super.onResume();
		mWebView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mWebView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mWebView.destroy();
	}
}
