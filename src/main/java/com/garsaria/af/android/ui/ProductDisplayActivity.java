/*
 * Lists the products of the company whose id arrives as the "companyId" extra, five per page, in a
 * pull-to-refresh list. initData calls a web service on a worker thread and parses the reply
 * through getFactoryList into mFactoryBeans. It then signals mHandler on the main thread: 1
 * appends the page to mFactoryList, -1 reports a server error, and -2 means no network. Pulling
 * down clears the list and reloads page 1, pulling up asks for the next page, and a failed page
 * rolls pageNO back.
 */
package com.garsaria.af.android.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garsaria.af.android.R;
import com.garsaria.af.android.adapter.ProductListAdapter;
import com.garsaria.af.android.model.FactoryBean;
import com.garsaria.af.android.model.LimitPage;
import com.garsaria.af.android.model.ParamBean;
import com.garsaria.af.android.util.CheckNetException;
import com.garsaria.af.android.util.UrlAccessUtils;
import com.garsaria.af.android.webservice.WebService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDisplayActivity extends Activity implements View.OnClickListener{
	private List<FactoryBean> mFactoryList = null;
	private List<FactoryBean> mFactoryBeans = null;
	private LinearLayout backLayout;
	private ProductListAdapter adapter;
	private String companyIdString;
	private  ListView listView;
	private PullToRefreshListView ptrlv;
	private int pageNO = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_display);
		// 获取intent数据
		companyIdString = getIntent().getStringExtra("companyId");
		Log.e("companyId", companyIdString);
		// 判断网络显示加载框
		if (mFactoryList == null) {
			if (CheckNetException.CheckNetworkState(ProductDisplayActivity.this)) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setTitle("");
				progressDialog.setMessage("正在加载，请稍候！");
				progressDialog.setCancelable(true);
				progressDialog.setIndeterminateDrawable(progressDialog
						.getContext().getResources()
						.getDrawable(R.drawable.progressdialog));
				progressDialog.show();
			}
		}
		// The list is created before the refresh listener and the handler can touch it.
		mFactoryList = new ArrayList<FactoryBean>();
		backLayout = (LinearLayout) findViewById(R.id.backLayout);
		ptrlv = (PullToRefreshListView) findViewById(R.id.productDisplayPTRLV);
		listView = ptrlv.getRefreshableView();
		ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
		// Blocking scrolling during a refresh keeps a second pull from starting another request
		// while one is still running.
		ptrlv.setScrollingWhileRefreshingEnabled(false);
		//刷新数据
		ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Clearing and notifying before the reload keeps the adapter consistent with the
				// emptied list. Message 1 later appends page 1 into this same list object.
				mFactoryList.clear();
				if (adapter != null) adapter.notifyDataSetChanged();
				pageNO = 1;
				initData(companyIdString, pageNO);
				
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Example: with pages 1 and 2 shown, pulling up requests page 3. If that fails,
				// the handler sets pageNO back to 2, so the next pull retries page 3.
				pageNO = pageNO+1;
				initData(companyIdString, pageNO);
			}
		});
		// 默认加载第一页面
		initData(companyIdString, pageNO);
		backLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLayout:
			finish();
			break;
		}
	}
private ProgressDialog progressDialog ;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The first successful page creates the adapter around mFactoryList and dismisses
				// the spinner. Later pages only append and notify, because the adapter holds the
				// same list.
				if(adapter == null){
					mFactoryList.addAll(mFactoryBeans);
					adapter = new ProductListAdapter(ProductDisplayActivity.this,
							mFactoryList);
					listView.setAdapter(adapter);
					if (progressDialog != null) progressDialog.dismiss();
					ptrlv.onRefreshComplete();
				}else{
					mFactoryList.addAll(mFactoryBeans);
					adapter.notifyDataSetChanged();
					ptrlv.onRefreshComplete();
				}
				break;
			case -2:
				// 无网络，CheckNetworkState已提示；上拉失败时页码退回
				if (pageNO > 1) pageNO--;
				ptrlv.onRefreshComplete();
				break;
			case -1:
				// 打开时无网络则没有加载框；上拉失败时页码退回
				if (pageNO > 1) pageNO--;
				if (progressDialog != null) progressDialog.dismiss();
				ptrlv.onRefreshComplete();
				Toast.makeText(getApplicationContext(), "服务器异常",Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * type is the company id. It goes into a LimitPage with the page number and a fixed page size
	 * of "5", is serialized by Gson, and is sent as the single "jsonParam" parameter.
	 */
	private void initData(final String type,final int pageNo) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Gson gson = new Gson();
				String jsonStr = gson.toJson(new LimitPage(type,String.valueOf(pageNo),"5"));
				Log.e("dataInfo", jsonStr);
				List<ParamBean> params = new ArrayList<ParamBean>();
				ParamBean paramb = new ParamBean();
				paramb.setKey("jsonParam");
				paramb.setValue(jsonStr);
				params.add(paramb);
				if (CheckNetException.CheckNetworkState(ProductDisplayActivity.this)){// 判断当前网络是否可用
					String url = UrlAccessUtils.testServerIp + UrlAccessUtils.otherShopPoint;
					String str = WebService.InvokeWebServiceMethod(
							UrlAccessUtils.otherhopMethod, params,
							UrlAccessUtils.namespace, url);
					// A null reply or the literal "-1" counts as a server failure. When
					// getFactoryList returns null it has already posted -1 itself, so no message 1
					// follows.
					if (str != null && !str.equals("-1")) {
						mFactoryBeans = getFactoryList(str);
						if (mFactoryBeans != null) {
							mHandler.sendEmptyMessage(1);
						}
					} else {
						mHandler.sendEmptyMessage(-1);
					}
					Log.e("dataInfo", String.valueOf(str));
				} else {
					mHandler.sendEmptyMessage(-2);
				}
			}
		}).start();
	}

	private List<FactoryBean> getFactoryList(String jsonStr) {
		try {
			JSONObject object = new JSONObject(jsonStr);
			// 判断状态码1为正常
			int code = object.getInt("code");
			// Only code 1 counts as success, and its "value" array is mapped to FactoryBean
			// objects. Any other code, or malformed JSON, posts -1 and returns null.
			if (code == 1) {
				Gson gson = new Gson();
				ArrayList<FactoryBean> list = gson.fromJson(object
						.getJSONArray("value").toString(),
						new TypeToken<List<FactoryBean>>() {
						}.getType());
				Log.e("factoryList", list.toString());
				return list;
			} else {
				mHandler.sendEmptyMessage(-1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(-1);
		}
		return null;
	}

}
