/*
 * About screen that shows the installed version name from the package manager. The back bar
 * finishes the activity.
 */
package com.garsaria.af.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garsaria.af.android.R;

/**
 * 关于：应用名称和版本号
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		TextView versionTV = (TextView) findViewById(R.id.textTV);
		// If the package lookup fails, the text view keeps its layout text and the error is only
		// printed.
		try {
			versionTV.setText("版本号：" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		findViewById(R.id.backLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
