/*
 * Lists locally stored push messages from the MsgPushInfo table, newest first, each with a
 * checkbox, so the user can select and delete them. getData queries up to pageSize rows, and both
 * pull directions rerun it through GetDataTask, which swaps mData and rebuilds the adapter on the
 * main thread. Checkbox clicks record the choice in each row map's "status": "2" for selected, "1"
 * for not. The delete menu item removes selected rows from the database, reports them to the
 * server on a single-thread executor, and reloads the list.
 */
package com.garsaria.af.android.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garsaria.af.android.R;
import com.garsaria.af.android.db.DataBaseManager;
import com.garsaria.af.android.model.FeedBackBean;
import com.garsaria.af.android.model.MessageReplyBean;
import com.garsaria.af.android.model.MsgFeedBackBean;
import com.garsaria.af.android.model.MsgInfo;
import com.garsaria.af.android.model.ParamBean;
import com.garsaria.af.android.util.GlobalVar;
import com.garsaria.af.android.util.PhoneInfo;
import com.garsaria.af.android.util.UrlAccessUtils;
import com.garsaria.af.android.webservice.WebService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PullToRefreshDelActivity extends Activity {
	private PullToRefreshListView mPullRefreshListView;
	private MessageDelListAdapter mAdapter;
	private List<Map<String, Object>> mData;
	private ActionBar mActionBar;
	/**
	 * This is a row limit for the query, not a page index. Each pull-up raises it, for example
	 * from 25 to 50, and the next query re-reads the first 50 rows.
	 */
	private int pageSize=25;
	private ExecutorService singleThreadExecutor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_delete_list);
		initActionBar();
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// 添加上下拉模式
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// getLoadingLayoutProxy(false, true) targets only the bottom loader, so these labels
		// describe the pull-up-to-load gesture.
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
				"下拉以加载...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("正在载入...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"放开以加载...");
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A pull-down leaves pageSize unchanged, so it refreshes the rows already
						// loaded.
						if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
							// 刷新
							new GetDataTask().execute();
						} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
							// 加载
							pageSize += 25;
							new GetDataTask().execute();
						}
					}
				});
		// 准备数据
		mData = getData();
		// 初始化数据
		bindAdapter();
		// The executor exists only after onCreate. onDestroy shuts it down, which lets an already
		// queued feedback upload finish but accepts no new ones.
		singleThreadExecutor = Executors.newSingleThreadExecutor();
	}
	@SuppressLint("NewApi")
	private void initActionBar() {
		// The app icon is hidden while the home button is enabled as an up affordance.
		// onOptionsItemSelected turns a home tap into finish().
		mActionBar = getActionBar();
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setHomeButtonEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(true);
	}

	private class GetDataTask extends AsyncTask<Void, Void, List<Map<String, Object>>> {
		@Override
		protected List<Map<String, Object>> doInBackground(Void... params) {
			// 查询数据库
			return getData();
		}
		@Override
		protected void onPostExecute(List<Map<String, Object>> result) {
			mData = result;
			// The first visible row is remembered before the adapter is rebuilt. After a reload
			// with more rows, the list returns to where the user was instead of jumping to the
			// top.
			int first = mPullRefreshListView.getRefreshableView().getFirstVisiblePosition();
			bindAdapter();
			mPullRefreshListView.getRefreshableView().setSelection(first);
			// 通知listview，数据改变了
			mAdapter.notifyDataSetChanged();
			// 关闭刷新或加在状态
			mPullRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
	/**
	 * 准备初始化数据（只查询并返回，由主线程赋给mData）
	 */
	private List<Map<String, Object>> getData() {
		// An empty list is the fallback, so a failed query shows no rows instead of giving the
		// adapter null.
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		// pageSize is an int field, so the concatenated LIMIT clause is always numeric.
		String sqltext = "select * from MsgPushInfo "
				+ "ORDER BY date DESC LIMIT " + pageSize;
		try {
			data = DataBaseManager.getInstance(GlobalVar.app).queryData2Map(
					sqltext, null, new MsgInfo());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * 绑定adapter
	 */
	private void bindAdapter() {
		// 采用Adapter将数据与view视图绑定，在adapter使用holder将数据重用
		mAdapter = new MessageDelListAdapter(this);
		// The adapter reads the mData field directly, so it must be rebuilt or notified whenever
		// mData is replaced.
		mPullRefreshListView.setAdapter(mAdapter);
	}
	/**
	 * 适配器
	 */
	public class MessageDelListAdapter extends BaseAdapter {
		
		private Context mContext = null;
		private LayoutInflater mInflater = null;
		@SuppressLint("UseSparseArrays")
		public MessageDelListAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}
		@Override
		public int getCount() {
			return mData.size();
		}
		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}
		@Override
		public long getItemId(int position) {
			// Positions double as ids, so an id changes whenever the list is reloaded.
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse the holder kept in the view's tag, which avoids repeating the
			// findViewById lookups.
			if (convertView == null) {
				// 填充视图，获取布局文件的根视图
				convertView = mInflater.inflate(R.layout.message_delete_list_item, null);
				holder = new ViewHolder();
				holder.cbx = (CheckBox) convertView.findViewById(R.id.itemcbx);
				holder.title = (TextView) convertView.findViewById(R.id.itemtitle);
				holder.text = (TextView) convertView.findViewById(R.id.itemtext);
				holder.date = (TextView) convertView.findViewById(R.id.itemdate);
				// 保存标识
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 设置值
			holder.title
					.setText(mData.get(position).get("title").toString());
			holder.text.setText(mData.get(position).get("introduction")
					.toString());
			holder.date.setText(mData.get(position).get("date").toString());
			// 设置check标识组件及状态
			holder.cbx.setTag(mData.get(position).get("msg_id").toString());
			String status = mData.get(position).get("status").toString();
			holder.cbx.setChecked(status.equals("2"));
			holder.cbx.setOnClickListener(CbxListener);
			return convertView;
		}
		
		final private class ViewHolder {
			public CheckBox cbx;
			public TextView title;
			public TextView text;
			public TextView date;
		}

		/**
		 * One listener serves every checkbox. It scans mData for the map whose msg_id equals the
		 * tag and sets its status to match the checkbox, so selections live only in memory until
		 * the delete action reads them.
		 */
		private View.OnClickListener CbxListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox cbx = (CheckBox) v;
				String id = cbx.getTag().toString();
				if (mData == null || mData.size() <= 0) {
					return;
				}
				for (int i = 0; i < mData.size(); i++) {
					Map<String, Object> map = mData.get(i);
					String msgId = map.get("msg_id").toString();
					if (msgId.equals(id)) {
						map.remove("status");// 移除原状态
						final String status;
						if (cbx.isChecked()) {
							status = "2";
						} else {
							status = "1";
						}
						map.put("status", status);
						break;
					}
				}
			}
		};
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs the global login again each time the screen returns to the foreground.
		GlobalVar.Login();
	}
	@Override
	protected void onDestroy() {
		singleThreadExecutor.shutdown();
		super.onDestroy();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.navigation_option, menu);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		case R.id.delete:
			// Each row marked "2" is deleted from MsgPushInfo immediately on the main thread. It
			// is also collected as a feedback entry with status "1" for the server.
			if (mData != null && mData.size() > 0) {
				List<MsgFeedBackBean> msgList = new ArrayList<MsgFeedBackBean>();
				for (int i = 0; i < mData.size(); i++) {
					Map<String, Object> map = mData.get(i);
					if (map.get("status") != null) {
						if (map.get("status").equals("2")) {
							String msgId = map.get("msg_id").toString();
							String cls = "msg_id=?";
							String arg[] = { msgId };
							DataBaseManager.getInstance(GlobalVar.app)
									.deleteData("MsgPushInfo", cls, arg);
							
							MsgFeedBackBean msgbean = new MsgFeedBackBean();
							msgbean.setMsgId(msgId);
							msgbean.setStatus("1");
							msgList.add(msgbean);
						}
					}
				}
				// 删除数据库后将反馈信息反给服务器
				if (msgList.size() > 0) {
					PhoneInfo phoneinfo = new PhoneInfo(this);
					FeedBackBean feedback = phoneinfo.getPhoneInfo();
					feedback.setMsgList(msgList);
					MessageReplyBean msg = new MessageReplyBean();
					msg.setValue(feedback);
					msg.setCode("1");
					msg.setMessage("请求成功");
					String jsonParam = msg.objecttoJsonStr();
					// 异步发送删除反馈信息
					singleThreadExecutor.execute(new Runnable() {
						@Override
						public void run() {
							List<ParamBean> params = new ArrayList<ParamBean>();
							ParamBean param = new ParamBean();
							param.setKey("jsonParam");
							param.setValue(jsonParam);
							params.add(param);
							String result =WebService.InvokeWebServiceMethod(
									"deletedMessageFeedback", params,
									UrlAccessUtils.namespace,
									UrlAccessUtils.EndPoint2);
							Log.i("updateDelStatus", result);
						}
					});
				}
				// 重新获取数据并更新页面
				mData = getData();
				bindAdapter();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
