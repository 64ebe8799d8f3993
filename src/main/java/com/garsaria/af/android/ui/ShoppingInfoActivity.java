package com.garsaria.af.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.garsaria.af.android.R;

/**
 * 选购指点界面
 */
public class ShoppingInfoActivity extends Activity implements View.OnClickListener {

	private LinearLayout backLayout;
	private LinearLayout seasonFoodLayout;// 应季食品
	private LinearLayout foodTabooLayout;// 食品禁忌
	private LinearLayout otherLayout;// 其他

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping_info);
		backLayout = (LinearLayout) findViewById(R.id.backLayout);
		seasonFoodLayout = (LinearLayout) findViewById(R.id.seasonFoodLayout);
		foodTabooLayout = (LinearLayout) findViewById(R.id.foodTabooLayout);
		otherLayout = (LinearLayout) findViewById(R.id.otherLayout);
		backLayout.setOnClickListener(this);
		seasonFoodLayout.setOnClickListener(this);
		foodTabooLayout.setOnClickListener(this);
		otherLayout.setOnClickListener(this);
	}

	/**
	 * The season food and food taboo entries each start their own activity on top of this one;
	 * the other entry does nothing. Back just finishes.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLayout:
			finish();
			break;
		case R.id.seasonFoodLayout:
			// 应季食品
			Intent intent = new Intent(ShoppingInfoActivity.this,
					SeasonFoodActivity.class);
			startActivity(intent);
			break;
		case R.id.foodTabooLayout:
			// 食品禁忌
			Intent intent1 = new Intent(ShoppingInfoActivity.this,
					FoodTabooActivity.class);
			startActivity(intent1);
			break;
		}
	}
}
