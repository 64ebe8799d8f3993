/*
 * Takes free text and, when the QR image is tapped, opens QrcodeImgActivity with that text in the
 * "content" extra; the back area closes the screen.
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

public class TextActivity extends Activity implements View.OnClickListener {

	private LinearLayout backLayout;
	private EditText textET;
	private ImageView createQrcodeIV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text);
		backLayout = (LinearLayout) findViewById(R.id.backLayout);
		createQrcodeIV = (ImageView) findViewById(R.id.createQrcodeIV);
		textET = (EditText) findViewById(R.id.textET);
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
			// 生成文本二维码
			if (textET.getText().toString().trim().length() == 0) {
				Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(TextActivity.this,
						QrcodeImgActivity.class);
				intent.putExtra("content", textET.getText().toString());
				startActivity(intent);
			}
			break;
		}
	}
}
