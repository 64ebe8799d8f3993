/*
 * Help screen whose commit control only shows a success toast and closes the activity; nothing is
 * sent anywhere. The back area also closes it.
 */
package com.garsaria.af.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garsaria.af.android.R;

public class HelpActivity extends Activity implements View.OnClickListener{

	private TextView commit;
	private LinearLayout backLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		
		commit = (TextView)findViewById(R.id.commit);
		backLayout = (LinearLayout)findViewById(R.id.backLayout);
		
		commit.setOnClickListener(this);
		backLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ids other than these two cases match no branch and do nothing.
		switch (v.getId()) {
		case R.id.backLayout:
			finish();
			break;

		case R.id.commit:
			Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
			finish();
			break;
		}
	}

}
