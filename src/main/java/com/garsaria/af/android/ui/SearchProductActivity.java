/*
 * Shows the web page whose address arrives in the "url" extra, with the optional "title" extra
 * placed in the header. A WebViewClient ties the progress dialog to page loads: it shows the
 * dialog when a page starts and cancels it when the page finishes. The back key steps through the
 * page history before it leaves the screen. The dialog is also cancelled on going back a page, on
 * the back area and in onDestroy.
 */
package com.garsaria.af.android.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsaria.af.android.R;

/**
 * 显示传入网址的网页
 */
public class SearchProductActivity extends Activity {
	private WebView webView;
	private String url;
	private String title;
	private LinearLayout backLayout;
	private ProgressDialog progressDialog;

	private TextView titleTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_product);
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		backLayout = (LinearLayout) findViewById(R.id.backLayout);
		webView = (WebView) findViewById(R.id.webView);
		titleTV = (TextView) findViewById(R.id.titleTV);
		// The title is set only when it is non-null and non-empty; otherwise the header keeps the
		// text from the layout.
		if (title != null && !"".equals(title)) {
			titleTV.setText(title);
		} 
		// JavaScript, automatic image loading and network images are enabled, and zoom works by
		// pinch and by the built-in controls.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setBlockNetworkImage(false);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.loadUrl(url);

		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("");
		progressDialog.setMessage("正在加载，请稍候！");
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setIndeterminateDrawable(progressDialog.getContext()
				.getResources().getDrawable(R.drawable.progressdialog));
		// This later call wins over the earlier false, so a touch outside the dialog does cancel
		// it.
		progressDialog.setCanceledOnTouchOutside(true);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The isFinishing check keeps the dialog from being shown for a screen that is
				// already closing.
				if (progressDialog != null && !isFinishing())
					progressDialog.show();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Load errors are only printed; the dialog is then closed by onPageFinished.
				System.out.println("web error");
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				System.out.println("web load end");
				// The dialog is cancelled only when it is showing, since pages that finish while
				// it is hidden also reach here.
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.cancel();
			}
		});

		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.cancel();
				finish();
			}
		});

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With history, back returns to the previous page; without it, back leaves this screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.cancel();

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is cancelled here so that it is not left attached to the window of a
		// destroyed activity.
		progressDialog.cancel();
	}

}
