/*
 * Seasonal food screen drawn entirely from the activity_season_food layout. Its only behaviour is
 * the back bar, which finishes the activity.
 */
package com.garsaria.af.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.garsaria.af.android.R;

/**
 * 应季食品
 */
public class SeasonFoodActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_season_food);
		findViewById(R.id.backLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
