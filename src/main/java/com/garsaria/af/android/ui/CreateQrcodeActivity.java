/*
 * Menu screen for creating QR codes. Each of three rows starts its own editor screen for text, a
 * URL or a name card, and this screen stays on the back stack; the back row closes it.
 */
package com.garsaria.af.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.garsaria.af.android.R;

public class CreateQrcodeActivity extends Activity implements View.OnClickListener{
	
	private LinearLayout backLayout,textInfoLayout,urlLayout,nameCardLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_qrcode);
		inint();
	}

	/**
	 * Looks up the four rows and routes all their taps to onClick; it must run after
	 * setContentView.
	 */
	private void inint(){
		backLayout=(LinearLayout) findViewById(R.id.backLayout);
		textInfoLayout=(LinearLayout) findViewById(R.id.textInfoLayout);
		urlLayout=(LinearLayout) findViewById(R.id.urlLayout);
		nameCardLayout=(LinearLayout) findViewById(R.id.nameCardLayout);
		backLayout.setOnClickListener(this);
		textInfoLayout.setOnClickListener(this);
		urlLayout.setOnClickListener(this);
		nameCardLayout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches by view id; any other id is ignored.
		switch(v.getId()){
		case R.id.backLayout:
			finish();
			break;
		case R.id.textInfoLayout:
			startActivity(new Intent(CreateQrcodeActivity.this, TextActivity.class));
			break;
		case R.id.urlLayout:
			startActivity(new Intent(CreateQrcodeActivity.this, UrlActivity.class));
			break;
		case R.id.nameCardLayout:
			startActivity(new Intent(CreateQrcodeActivity.this, NameCardActivity.class));
			break;
		}
	}
	
}
