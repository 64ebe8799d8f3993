/*
 * Hosts two ranking fragments in one container and switches between them with a radio group. inint
 * adds both fragments in a single transaction and hides the bad-reputation one, so the good list
 * shows first. Each radio change commits a fresh transaction that shows one fragment and hides the
 * other. Both fragments stay attached the whole time, so switching keeps their state.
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
import com.garsaria.af.android.fragment.BadReputationFragment;
import com.garsaria.af.android.fragment.GoodReputationFragment;

public class RankListActivity extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	
	private LinearLayout backLayout;
	private RadioGroup checkReputationRG;
	
	private FragmentManager fm;
	private FragmentTransaction ft;
	private GoodReputationFragment mGoodRepFragment;
	private BadReputationFragment mBadRepFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ranklist);
		inint();
	}

	private void inint() {
		backLayout = (LinearLayout) findViewById(R.id.backLayout);
		checkReputationRG = (RadioGroup) findViewById(R.id.checkReputationRG);
		
		fm = getFragmentManager();
		ft = fm.beginTransaction();
		mGoodRepFragment = new GoodReputationFragment();
		mBadRepFragment = new BadReputationFragment();
		
		// Both adds share one transaction, so the back stack gets entries from that single commit.
		ft.add(R.id.rankContainer, mGoodRepFragment).addToBackStack(null)
		.add(R.id.rankContainer, mBadRepFragment).addToBackStack(null);
		ft.hide(mBadRepFragment);
		ft.commit();
		
		backLayout.setOnClickListener(this);
		checkReputationRG.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLayout:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.goodReputationRB:
			// A committed transaction cannot be committed again, so each switch begins a new one
			// and stores it in ft.
			ft = fm.beginTransaction();
			ft.show(mGoodRepFragment).hide(mBadRepFragment).commit();
			break;

		case R.id.badReputationRB:
			ft = fm.beginTransaction();
			ft.show(mBadRepFragment).hide(mGoodRepFragment).commit();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// super may only pop the back-stack entry; finish then closes the screen on the same press
		// anyway.
		super.onBackPressed();
		finish();
	}
}
