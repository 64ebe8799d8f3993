/*
 * Food taboo screen drawn entirely from the activity_food_taboo layout. Its only behaviour is the
 * back bar, which finishes the activity.
 */
package com.garsaria.af.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.garsaria.af.android.R;

/**
 * 食物禁忌
 */
public class FoodTabooActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_food_taboo);
		findViewById(R.id.backLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
