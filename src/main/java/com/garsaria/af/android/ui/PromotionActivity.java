/*
 * Hosts the product promotion fragment in promotionLayout, behind a back bar and a radio group.
 * onCreate adds the fragment in one transaction. The radio listener later shows it again through a
 * fresh transaction, because a committed FragmentTransaction cannot be reused.
 */
package com.garsaria.af.android.ui;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.garsaria.af.android.R;
import com.garsaria.af.android.fragment.ProductPromotionFragment;

public class PromotionActivity extends Activity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{
	private LinearLayout backLayout;
	private RadioGroup checkPromotionRG;
	private FragmentManager fm;
	private FragmentTransaction ft;
	private ProductPromotionFragment mProductPromotionFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promotion);
		backLayout = (LinearLayout)findViewById(R.id.backLayout);
		checkPromotionRG = (RadioGroup)findViewById(R.id.checkPromotionRG);
		fm = getFragmentManager();
		ft = fm.beginTransaction();
		
		mProductPromotionFragment = new ProductPromotionFragment();
		// Because the fragment is on the back stack, the first back press pops it. onBackPressed
		// then finishes anyway, so a single press leaves the screen.
		ft.add(R.id.promotionLayout, mProductPromotionFragment).addToBackStack(null);
		
		// 提交数据
		ft.commit();
		backLayout.setOnClickListener(this);
		checkPromotionRG.setOnCheckedChangeListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLayout:
			finish();
			break;
		}
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only productPromotionRB has an effect; other ids are ignored.
		switch (checkedId) {
		case R.id.productPromotionRB:
			ft = fm.beginTransaction();
			ft.show(mProductPromotionFragment);
			ft.commit();
			break;

		default:
			break;
		}
	}
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	};
}
