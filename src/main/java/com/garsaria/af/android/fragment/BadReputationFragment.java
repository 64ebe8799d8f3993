/*
 * Shows a pull-to-refresh list of reputation entries under tag 2, fetched five per page from a web
 * service and cached in the reputation table by day. onCreateView resets paging and calls
 * initData. On a first load, initData reuses today's cached rows; otherwise it calls loadData,
 * which fetches on a background thread, parses with getReputionList, stores the rows and posts
 * message 1, 0 or -2. mHandler appends the batch in mProductList to mProductReputions, which backs
 * the adapter, or reports the error. Pull-down clears the list and, if the network is up, today's
 * cache before reloading page 1; pull-up asks for the next page.
 */
package com.garsaria.af.android.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garsaria.af.android.R;
import com.garsaria.af.android.adapter.ProductReputionListAdapter;
import com.garsaria.af.android.db.DBHelper;
import com.garsaria.af.android.db.DataBaseManager;
import com.garsaria.af.android.model.ParamBean;
import com.garsaria.af.android.model.ProductRepution;
import com.garsaria.af.android.model.ReputationType;
import com.garsaria.af.android.ui.PeputionInfoActivity;
import com.garsaria.af.android.util.CheckNetException;
import com.garsaria.af.android.util.UrlAccessUtils;
import com.garsaria.af.android.webservice.WebService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BadReputationFragment extends Fragment {

	private View view;
	private PullToRefreshListView ptrlv;
	/**
	 * 进度条
	 */
	private ProgressDialog progressDialog;

	private ProductReputionListAdapter mReputionListAdapter;

	/**
	 * List backing the adapter; each finished load appends its batch here.
	 */
	private List<ProductRepution> mProductReputions = null;

	/**
	 * Latest batch, from the cache or one server page; written by the loader thread and read by
	 * mHandler.
	 */
	private List<ProductRepution> mProductList = null;

	private int pageNo = 1;
	
	// 1 表示首次加载（可读取本地缓存），2 表示之后的刷新
	private int loadPhase = 1;
	
	
	

	private ListView listView;

	private DataBaseManager mDataBaseManager;
	
	/**
	 * Messages: 1 means mProductList is ready to append, 0 a server error or bad reply, -2 no
	 * network.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The screen may have been left while the load ran.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				// After onCreateView the adapter is null, so the first load builds it around
				// mProductReputions; later loads only append and notify.
				if (mReputionListAdapter != null) {
					mProductReputions.addAll(mProductList);
					mReputionListAdapter.notifyDataSetChanged();
					ptrlv.onRefreshComplete();
					progressDialog.dismiss();

				} else {
					mProductReputions.addAll(mProductList);
					mReputionListAdapter = new ProductReputionListAdapter(getActivity(), mProductReputions);
					listView.setAdapter(mReputionListAdapter);
					ptrlv.onRefreshComplete();
					progressDialog.dismiss();
				}
					// The listener is set after each load and reads mProductReputions at click
					// time.
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
							// The pull-to-refresh list puts its header at position 0, so item i
							// sits at position i + 1.
							ProductRepution productRepution = mProductReputions.get(position - 1);
							if(productRepution != null) {
								Intent intent = new Intent(getActivity(),PeputionInfoActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("productRepution", productRepution);
								intent.putExtras(bundle);
								startActivity(intent);
							}

						}
					});
			
				
				break;
			case 0:
				// A failed pull-up asks for the same page again next time.
				if (!isRefresh && pageNo > 1) {
					pageNo--;
				}
				ptrlv.onRefreshComplete();
				progressDialog.dismiss();
				Toast.makeText(getActivity(), "服务器异常", Toast.LENGTH_SHORT).show();
				break;
			// No network: the same page step back as in case 0.
			case -2:
				if (!isRefresh && pageNo > 1) {
					pageNo--;
				}
				ptrlv.onRefreshComplete();
				progressDialog.dismiss();
				Toast.makeText(getActivity(), "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * True for a pull-down and false for a pull-up; the handler uses it to step pageNo back after
	 * a failed pull-up.
	 */
	private boolean isRefresh;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across calls and detached from any old parent below, since a
		// view can have only one parent.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_badraputation, null); // 渲染布局
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		
		mDataBaseManager = DataBaseManager.getInstance(getActivity());

		// The dialog is shown only while no list exists yet, that is on this instance's first
		// onCreateView.
		if (mProductReputions == null) {
			progressDialog = new ProgressDialog(getActivity());
			// 设置ProgressDialog 标题
			progressDialog.setTitle("");
			// 设置ProgressDialog提示信息
			progressDialog.setMessage("正在加载，请稍候！");
			// 设置ProgressDialog 是否可以按退回按键取消
			progressDialog.setCancelable(true);
			progressDialog.setIndeterminateDrawable(progressDialog.getContext().getResources().getDrawable(R.drawable.progressdialog));
			progressDialog.show();
		}
		mProductReputions = new ArrayList<ProductRepution>();

		ptrlv = (PullToRefreshListView) view.findViewById(R.id.badProductPTRLV);
		listView = ptrlv.getRefreshableView();
		// A view made again loads as the first time: from page 1 or the cache, into a new adapter.
		mReputionListAdapter = null;
		pageNo = 1;
		loadPhase = 1;
		ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
		ptrlv.setScrollingWhileRefreshingEnabled(false);
		ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mProductReputions.clear();
				if (mReputionListAdapter != null) {
					mReputionListAdapter.notifyDataSetChanged();
				}
				loadPhase=2;
				pageNo = 1;
				isRefresh=true;
				initData(pageNo);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// pageNo is advanced before the request; the handler steps it back if the request
				// fails.
				pageNo++;
				loadPhase=2;
				isRefresh=false;
				initData(pageNo);
			}
		});

		initData(pageNo);

		return view;
	}

	/**
	 * The parameter shadows the field, so the field is written as this.pageNo.
	 */
	private void initData(int pageNo) {
		try {
			int nowDay = DBHelper.reputationDay();
			if(1 == loadPhase){
				// Only the first row's date is checked, and it stands for the whole tag-2 cache.
				Cursor dataCursor = mDataBaseManager.queryData2Cursor("select * from " +"reputation" + " where tag=?", new String[]{"2"});
				Log.e("datacursor", dataCursor.toString());
				if(dataCursor.getCount() > 0) {
					dataCursor.moveToFirst();
					int date = dataCursor.getInt(dataCursor.getColumnIndex("date"));
					Log.e("date", date+"");
					// Cached rows are reused only when the stored day (the year times 1000 plus the
					// day of the year) is today.
					if(nowDay == date) {
						 mProductList = new ArrayList<ProductRepution>();
						// The cache holds the pages of 5 loaded from page 1 on, so a pull-up asks
						// for the page after them.
						this.pageNo = (dataCursor.getCount() + 4) / 5;
						 // The cursor is already on the first row, so that row is read before
						 // moveToNext walks the rest.
						 getDataFromDB(dataCursor);
						while (dataCursor.moveToNext()) {
							getDataFromDB(dataCursor);
						}
						mHandler.sendEmptyMessage(1);
					}else {
						// Stale rows are deleted by their stored date, then page 1 is fetched.
						mDataBaseManager.deleteDataBySql("delete from " + "reputation" + " where tag=? and date=?", new String[]{"2",date + ""});
						loadData(pageNo);
					}
					dataCursor.close();
				}else {
					dataCursor.close();
					loadData(pageNo);
				}
			}else {
				if(isRefresh) {
					// An offline pull-down keeps today's cache and only stops the spinner.
					if(CheckNetException.OnlyCheckNetworkState(getActivity())) {
						mDataBaseManager.deleteDataBySql("delete from " + "reputation" + " where tag=? and date=?", new String[]{"2",nowDay + ""});
						loadData(pageNo);
					}else {
						ptrlv.onRefreshComplete();
					}
				}else {
					// A pull-up leaves the cache alone here; loadData appends the new page's rows
					// to it.
					loadData(pageNo);
				}
			}
			
		
		
		
		}catch (Exception e) {
			Log.e("delete or select ", e.toString());
		}
	}

	/**
	 * Maps the cursor's current row to a ProductRepution and appends it to mProductList, which the
	 * caller must already have created; the id and date columns are not read.
	 */
	private void getDataFromDB(Cursor dataCursor) {
		ProductRepution productRepution = new ProductRepution();
		productRepution.setImagePath(dataCursor.getString(dataCursor.getColumnIndex("imgUrl")));
		productRepution.setScore(dataCursor.getString(dataCursor.getColumnIndex("starNum")));
		productRepution.setCommentsContent(dataCursor.getString(dataCursor.getColumnIndex("comment")));
		productRepution.setProductName(dataCursor.getString(dataCursor.getColumnIndex("productName")));
		mProductList.add(productRepution);
		
	}

	/**
	 * Runs the request on a new thread so the network call stays off the main thread; results
	 * reach the UI only through mHandler.
	 */
	private void loadData(final int pageNo) {
		new Thread(new Runnable() {

			@Override
			public void run() {

				Gson gson = new Gson();
				// The request carries "2", the page number and a page size of "5", serialized by
				// Gson as the jsonParam value.
				String dataInfo = gson.toJson(new ReputationType("2", pageNo + "", "5"));
				Log.e("dataInfo", dataInfo);
				List<ParamBean> params = new ArrayList<ParamBean>();
				ParamBean paramb = new ParamBean();
				paramb.setKey("jsonParam");
				paramb.setValue(dataInfo);
				params.add(paramb);
				if (CheckNetException.CheckNetworkState(getActivity())) {
					String url = UrlAccessUtils.testServerIp + UrlAccessUtils.rankPoint;
					String result = WebService.InvokeWebServiceMethod(UrlAccessUtils.rankMethod, params, UrlAccessUtils.namespace, url);
					// A null reply or the string "-1" counts as a server failure.
					if (result != null && !result.equals("-1")) {
						mProductList = getReputionList(result);
						// If the reply cannot be parsed as JSON, message 0 is sent and nothing is
						// shown.
						if (mProductList != null) {
							try {
								int nowDay = DBHelper.reputationDay();
								for (ProductRepution productRepution : mProductList) {
									// Each row is stored with tag 2 and today's day number, so a
									// later first load can reuse it.
									mDataBaseManager.insertDataBySql("insert into reputation (tag,imgUrl,productName,starNum,comment,date) values (?,?,?,?,?,?)",
											new String[]{"2",productRepution.getImagePath(),productRepution.getProductName(),productRepution.getScore(),productRepution.getCommentsContent(),
													nowDay + ""});
								}
							}catch (Exception e) {
								Log.e("insert", e.toString());
							}
							// Message 1 is sent even if some inserts failed, since the list is
							// already in memory.
							mHandler.sendEmptyMessage(1);
						}
					} else {
						mHandler.sendEmptyMessage(0);
					}

					Log.e("dataInfo", String.valueOf(result));

				} else {
					mHandler.sendEmptyMessage(-2);
				}
			}
		}).start();
	}

	/**
	 * 解析信誉
	 */
	private List<ProductRepution> getReputionList(String result) {
		// Returns the value array as a list when code is 1; for any other code or unparsable JSON
		// it posts message 0 itself and returns null.
		try {

			JSONObject jso = new JSONObject(result);
			int code = jso.getInt("code");
			if (code == 1) {
				Gson gson = new Gson();
				List<ProductRepution> proList = gson.fromJson(jso.getJSONArray("value").toString(), new TypeToken<List<ProductRepution>>() {
				}.getType());
				return (ArrayList<ProductRepution>) proList;
			}
			mHandler.sendEmptyMessage(0);
		} catch (JSONException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(0);
		}
		return null;
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the database manager when the fragment is destroyed.
		mDataBaseManager.close();
	}
}
