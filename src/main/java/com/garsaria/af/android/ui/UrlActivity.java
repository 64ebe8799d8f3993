/*
 * Takes a web address and, when the QR image is tapped, opens QrcodeImgActivity with it in the
 * "content" extra; input that fails the address check only gets a toast, and the back area closes
 * the screen.
 */
package com.garsaria.af.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garsaria.af.android.R;

public class UrlActivity extends Activity implements View.OnClickListener {

	private LinearLayout backLayout;
	private EditText urlET;
	private ImageView createQrcodeIV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_url);
		backLayout = (LinearLayout) findViewById(R.id.backLayout);
		createQrcodeIV = (ImageView) findViewById(R.id.createQrcodeIV);
		urlET = (EditText) findViewById(R.id.urlET);
		backLayout.setOnClickListener(this);
		createQrcodeIV.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLayout:
			finish();
			break;
		case R.id.createQrcodeIV:
			// 生成网址二维码
			if (urlET.getText().toString().trim().matches("https?://.+")) {
				Intent intent = new Intent(UrlActivity.this,
						QrcodeImgActivity.class);
				// The trimmed address, the same string that passed the check, is what gets sent.
				intent.putExtra("content", urlET.getText().toString().trim());
				startActivity(intent);
			} else {
				Toast.makeText(this, "请输入正确的网址格式", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
