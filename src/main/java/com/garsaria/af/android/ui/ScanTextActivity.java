/*
 * Displays the scanned text passed in the "miwenText" extra as plain text, and the back layout
 * closes the screen.
 */
package com.garsaria.af.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsaria.af.android.R;

public class ScanTextActivity extends Activity {

	private String content;
	private TextView textTV;
	private LinearLayout backLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_text);

		content = getIntent().getStringExtra("miwenText");
		backLayout = (LinearLayout) findViewById(R.id.backLayout);
		textTV = (TextView) findViewById(R.id.textTV);

		// A missing extra yields null, which the text view shows as empty text.
		textTV.setText(content);

		backLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

}
