/*
 * Shows a fixed list of knowledge articles built from three string-array resources, one row per
 * title, each with the same picture. initData fills mData, then onCreate binds it through a
 * SimpleAdapter to the pull-to-refresh list. The back area closes the screen.
 */
package com.garsaria.af.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garsaria.af.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GeneralKnowledgeActivity extends Activity implements View.OnClickListener {

	private ListView listView;
	private List<HashMap<String, Object>> mData = null;
	private LinearLayout backLayout;
	private PullToRefreshListView ptrlv;
	private SimpleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_general_knowledge);

		backLayout = (LinearLayout) findViewById(R.id.backLayout);
		ptrlv = (PullToRefreshListView) findViewById(R.id.generalKnowledgePTRLV);
		listView = ptrlv.getRefreshableView();
		//设置上拉下拉刷新
		ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
		//上拉下拉状态下ListView不可滚动
		ptrlv.setScrollingWhileRefreshingEnabled(false);
		
		// This has to run before the adapter is built, because the adapter is given the mData
		// reference, which is null until initData sets it.
		initData();

		// The from keys and the to ids pair by position: "image" goes to productImgIV, "title" to
		// titleTV, "way" to wayTV and "time" to timeTV.
		adapter = new SimpleAdapter(this, mData,
				R.layout.general_knowledge_item, 
				new String[] { "image", "title", "way", "time" },
				new int[] { R.id.productImgIV, R.id.titleTV, R.id.wayTV, R.id.timeTV});

		listView.setAdapter(adapter);
		
		backLayout.setOnClickListener(this);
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

	private void initData() {
		// 条目来自 res/values/arrays.xml
		mData = new ArrayList<HashMap<String, Object>>();
		String[] titles = getResources().getStringArray(R.array.knowledge_titles);
		String[] ways = getResources().getStringArray(R.array.knowledge_ways);
		String[] times = getResources().getStringArray(R.array.knowledge_times);
		// The number of titles sets the number of rows, so ways and times need at least as many
		// items. For example, 5 titles with 4 ways throws ArrayIndexOutOfBoundsException at i = 4.
		for (int i = 0; i < titles.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("image", R.drawable.product_img);
			map.put("title", titles[i]);
			map.put("way", ways[i]);
			map.put("time", times[i]);
			mData.add(map);
		}
	}
}
