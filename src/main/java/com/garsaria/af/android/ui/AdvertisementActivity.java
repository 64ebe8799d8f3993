/*
 * Shows a web page whose address arrives in the "linkUrl" intent extra, inside a WebView with
 * JavaScript enabled. The nested client shows the shared progress dialog when a page starts
 * loading and cancels it when loading ends. The back-key handler also cancels the dialog before
 * leaving.
 */
package com.garsaria.af.android.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.garsaria.af.android.R;

public class AdvertisementActivity extends Activity implements View.OnClickListener{
	
	private LinearLayout back;
	
	private WebView webView;
	
	private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advertisement);
		// Null if the extra is absent; the value is passed straight to loadUrl.
		String linkUrl=getIntent().getStringExtra("linkUrl");
		back=(LinearLayout) findViewById(R.id.backLayout);
		back.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.advertisementWeb);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new MyWebViewClient());
		webView.loadUrl(linkUrl);
		progressDialog=new ProgressDialog(this);
		progressDialog.setTitle("");
		progressDialog.setMessage("正在加载，请稍候！");
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(true);
		progressDialog.setIndeterminateDrawable(progressDialog.getContext().getResources().getDrawable(R.drawable.progressdialog));
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.backLayout:
			finish();
			break;
		}
	}
	
	class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The isFinishing check keeps show() from running while the activity is closing.
			if (progressDialog != null && !isFinishing()) {
				progressDialog.show();
			}
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			super.onPageFinished(view, url);
		}
	}
	/**
	 * When the WebView has history, the back key cancels the dialog, ends the activity and returns
	 * true so the default handling is skipped. Without history the default handling runs.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) { //表示按返回键
            webView.goBack(); //后退
            if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
            finish();
            return true;
        }
    return super.onKeyDown(keyCode, event);
    } 
}
