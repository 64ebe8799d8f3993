/*
 * Shows the origin and function texts passed in the starting Intent under those extra names. The
 * back bar finishes the activity. A missing extra yields null, which leaves that TextView empty.
 */
package com.garsaria.af.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garsaria.af.android.R;

/**
 * 产品介绍：产地（origin）和功效（function）
 */
public class IntroduceActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_introduce);
		((TextView) findViewById(R.id.originTV)).setText(getIntent().getStringExtra("origin"));
		((TextView) findViewById(R.id.functionTV)).setText(getIntent().getStringExtra("function"));
		findViewById(R.id.backLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
