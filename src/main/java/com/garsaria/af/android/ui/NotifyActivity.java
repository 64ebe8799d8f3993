/*
 * Shows the content of a tapped push notification. It cancels that notification, then either hands
 * a URL to an external viewer or renders an HTML body in a WebView. It also starts NetStateService
 * at most once per process, tracked by the shared GlobalVar.mServerStart flag, and then calls
 * GlobalVar.Login().
 */
package com.garsaria.af.android.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;

import com.garsaria.af.android.R;
import com.garsaria.af.android.service.NetStateService;
import com.garsaria.af.android.util.GlobalVar;

public class NotifyActivity extends Activity {
	@Override
	@TargetApi(Build.VERSION_CODES.FROYO)
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.message);
			NotificationManager manager = (NotificationManager) 
					getSystemService(Context.NOTIFICATION_SERVICE);
	    	WebView mWebView = (WebView) findViewById(R.id.webView);			
	    	WebSettings mWebSettings=mWebView.getSettings();
	    	mWebSettings.setJavaScriptEnabled(true);
	    	mWebSettings.setPluginState(PluginState.ON);
			Intent intent = getIntent();
			// 0 is the default when the NOTIFYID extra is absent, so it also means "nothing to
			// cancel". The cancel passes the id's decimal string as the tag, so the notification
			// must have been posted with that same tag and id pair.
			int notifyID = intent.getIntExtra("NOTIFYID", 0);
			if (notifyID != 0) {
				manager.cancel(String.valueOf(notifyID), notifyID);
			}
			String type = intent.getStringExtra("TYPE");
			// Type "2" means OP carries a URL. The URL is opened with ACTION_VIEW by whichever app
			// handles it, and this screen is finished.
			if(type != null && type.equals("2")){
				String url = intent.getStringExtra("OP");
				Intent in = new Intent();
				in.setAction(Intent.ACTION_VIEW);  
				in.setData(Uri.parse(url));  
				startActivity(in);
				finish();
			}
	    	String body = intent.getStringExtra("BODY");
	    	 mWebView.loadDataWithBaseURL("http://",body,"text/html", "utf-8",null);{
	    		// The flag is global, so a later notification tap does not start the service a
	    		// second time.
	    		if (!GlobalVar.mServerStart) {		    		 
			    	Intent mIntent = new Intent(this, NetStateService.class);
			    	startService(mIntent);
			    	GlobalVar.mServerStart = true;
	    		}
	    	}
	    	GlobalVar.Login();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home button is consumed without navigating anywhere.
		case android.R.id.home:
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
