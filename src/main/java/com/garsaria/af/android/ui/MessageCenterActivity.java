/*
 * Shows pushed messages from the MsgPushInfo table, newest first, in a pull-to-refresh list, and
 * opens a detail screen for a tapped row. onResume loads the rows on the main thread and binds a
 * fresh adapter. Pulling down reloads the same number of rows. Pulling up raises pageSize by 25
 * and then reloads. Both pulls go through GetDataTask, which queries off the main thread and
 * rebinds in onPostExecute. mData is the list that both the item click listener and the delete
 * button read, so it is always replaced together with the adapter to keep row positions matched to
 * the data.
 */
package com.garsaria.af.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garsaria.af.android.R;
import com.garsaria.af.android.adapter.MessageListAdapter;
import com.garsaria.af.android.db.DataBaseManager;
import com.garsaria.af.android.model.MsgInfo;
import com.garsaria.af.android.util.GlobalVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageCenterActivity extends Activity implements View.OnClickListener{
	
	private LinearLayout backLayout;
	private ListView listView;
	private PullToRefreshListView ptrlv;
	private ImageView deleteIV;
	private List<Map<String,Object>> mData;
	private MessageListAdapter  mAdapter;
	/**
	 * Row limit for the query, not an offset: it starts at 25 and grows by 25 per pull-up, so
	 * successive loads fetch 25, 50, 75 rows from the newest; it is never reset while the activity
	 * lives.
	 */
	private int pageSize = 25 ;
	/**
	 * Type codes compared as strings against a row's "type" value: 2, 3 and 4 open MsgActivity, 5
	 * and 6 open MultimediaActivity, and a row with any other code does nothing when tapped.
	 */
	private static final String WEB_NOTIFY_TYPE = "2";
	private static final String MESSAGE_TYPE = "3" ;
	private static final String MSG_NOTIFY_TYPE = "4" ;
	private static final String MEDIA_TYPE = "5" ;
	private static final String MEDIA_NOTIFY_TYPE = "6" ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_center);
		backLayout = (LinearLayout) findViewById(R.id.backLayout);
		deleteIV = (ImageView) findViewById(R.id.deleteIV);
		ptrlv = (PullToRefreshListView) findViewById(R.id.messageList);
		listView = ptrlv.getRefreshableView();
		ptrlv.setMode(PullToRefreshBase.Mode.BOTH);//both 可以上拉，下拉
		// Stops the user scrolling during a refresh, while GetDataTask is about to replace the
		// adapter.
		ptrlv.setScrollingWhileRefreshingEnabled(false);
		
		// These labels apply only to the end (pull-up) loading layout; the start layout keeps its
		// own labels.
		ptrlv.getLoadingLayoutProxy(false,true).setPullLabel("上拉以加载...");
		ptrlv.getLoadingLayoutProxy(false,true).setRefreshingLabel("正在载入...");
		ptrlv.getLoadingLayoutProxy(false,true).setReleaseLabel("放开以加载...");
		
		ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// getData reads pageSize when it builds the query, so a pull-up must raise it
				// before the task starts; a pull-down keeps the count and only reloads.
				if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
					new GetDataTask().execute();
				}else if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END){
					pageSize += 25 ;
					new GetDataTask().execute();
				}
			}
			
		});
		
		backLayout.setOnClickListener(this);
		deleteIV.setOnClickListener(this);
		
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads each time the screen returns, so changes made while another screen was showing,
		// such as the read status MsgActivity writes, appear in the list.
		mData = getData();
		mAdapter = new MessageListAdapter(this,mData,ptrlv);
		ptrlv.setAdapter(mAdapter);
		ptrlv.setOnItemClickListener(lvlistener);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.backLayout:
			finish();
			break;
			
		case R.id.deleteIV:
			// The delete screen opens only when rows are loaded; with none, a long toast explains
			// that there is nothing to delete.
			if(mData != null && mData.size() > 0){
				Intent in = new Intent(MessageCenterActivity.this,PullToRefreshDelActivity.class);
				startActivity(in);
			}else{
				Toast.makeText(this, "没有记录无法做删除操作", Toast.LENGTH_LONG).show();
			}
			
			break;
		default:
			break;
		}
	}
	
	private AdapterView.OnItemClickListener lvlistener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			
			if(mData != null && mData.size() > 0){
				// Click positions run one ahead of mData, so position 1 reads mData index 0.
				Map<String,Object> map = mData.get(position -1);
				if(map != null && map.size() > 0){
					// type, msg_id and body are each read through toString, so every tapped row
					// needs all three keys.
					String type = map.get("type").toString();
					
					if(type.equals(WEB_NOTIFY_TYPE)||type.equals(MESSAGE_TYPE)||type.equals(MSG_NOTIFY_TYPE)){
						Intent in = new Intent(MessageCenterActivity.this,MsgActivity.class);
						in.putExtra("MSGID", map.get("msg_id").toString());
						in.putExtra("BODY", map.get("body").toString());
						startActivity(in);
					}else if(type.equals(MEDIA_TYPE)||type.equals(MEDIA_NOTIFY_TYPE)){
						Intent in = new Intent(MessageCenterActivity.this,MultimediaActivity.class);
						in.putExtra("MSGID", map.get("msg_id").toString());
						in.putExtra("BODY", map.get("body").toString());
						startActivity(in);
					}
				}
			}
			
		}
	};
	
	// 只查询并返回，由主线程赋给mData
	private List<Map<String,Object>> getData(){
		List<Map<String,Object>> data = new ArrayList<Map<String,Object>>();

		// Newest first by date, capped at pageSize rows. If the query throws, the stack trace is
		// printed and the empty list is returned, so the screen shows no rows instead of failing.
		String sqltext = "select * from MsgPushInfo ORDER BY date DESC LIMIT " +pageSize;
			try {
				data =  DataBaseManager.getInstance(GlobalVar.app).queryData2Map(sqltext, null,new MsgInfo());
			} catch (Exception e) {
				e.printStackTrace();
		}
		return data;
	}
	
	private class GetDataTask extends AsyncTask<Void, Void, List<Map<String,Object>>> {
		
		// 后台处理部分
		@Override
		protected List<Map<String,Object>> doInBackground(Void... params) {
			return getData();
		}

		// 根据AsyncTask的原理，onPostExecute里的result的值就是doInBackground()的返回值
		@Override
		protected void onPostExecute(List<Map<String,Object>> result) {
			mData = result;
			// Setting a new adapter resets the scroll position, so the first visible row is saved
			// and restored. For example, after a pull-up loads 50 rows while row 20 is on top, the
			// view stays at row 20.
			int first = listView.getFirstVisiblePosition();
			mAdapter = new MessageListAdapter(MessageCenterActivity.this,mData,ptrlv);
			ptrlv.setAdapter(mAdapter);
			listView.setSelection(first);
			ptrlv.setOnItemClickListener(lvlistener);
			// Ends the refresh indicator; because scrolling is blocked while refreshing, skipping
			// this would leave the list stuck.
			ptrlv.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
}
