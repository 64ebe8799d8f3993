/*
 * Shows a pull-to-refresh list of highly rated products, five per page, with each row opening
 * PeputionInfoActivity. initData picks the source: on the first load it reuses rows cached for
 * today in the local reputation table, and otherwise loadData calls the web service on a worker
 * thread and caches what comes back. Both paths fill mProductList and post a code to mHandler on
 * the main thread, which appends the rows to the shown list or undoes the page step and shows an
 * error. pageNo, loadPhase and isRefresh are set by the pull listeners before each load and read
 * by initData and the handler.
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

public class GoodReputationFragment extends Fragment {
	private View view;
	private ProgressDialog progressDialog;
	private PullToRefreshListView ptrlv;
	/**
	 * True after a pull-down and false after a pull-up; initData uses it to decide whether to
	 * clear today's cache, and the handler uses it to decide whether a failed load rolls pageNo
	 * back.
	 */
	private boolean isRefresh;
	private ProductReputionListAdapter mReputionListAdapter;
	private ListView listView;
	/**
	 * Rows the adapter shows; null only before the first onCreateView, so the loading dialog is
	 * made only on the first creation.
	 */
	private List<ProductRepution> mProductReputions = null;
	/**
	 * Receives the batch just read from cache or server, which the handler appends to
	 * mProductReputions on message 1.
	 */
	private List<ProductRepution> mProductList = null;// 刷新时获取的数据
	private DataBaseManager mDataBaseManager;
	/**
	 * pageNo is the last page loaded, starting at 1. loadPhase 1 marks the first load, the only
	 * one that may read the cache; any pull sets it to 2, so later loads skip the cache.
	 */
	private int pageNo = 1, loadPhase = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view recreation and is detached from its old parent
		// first, because a view can have only one parent.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_goodraputation, null);

		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		mDataBaseManager = DataBaseManager.getInstance(getActivity());

		if (mProductReputions == null) {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setTitle("");
			progressDialog.setMessage("正在加载，请稍候！");
			progressDialog.setCancelable(true);
			progressDialog.setIndeterminateDrawable(progressDialog.getContext()
					.getResources().getDrawable(R.drawable.progressdialog));
			progressDialog.show();
		}
		// A fresh list on each creation, so a recreated view starts with no rows from before.
		mProductReputions = new ArrayList<ProductRepution>();
		ptrlv = (PullToRefreshListView) view
				.findViewById(R.id.goodProductPTRLV);
		listView = ptrlv.getRefreshableView();
		// A view made again loads as the first time: from page 1 or the cache, into a new adapter.
		mReputionListAdapter = null;
		pageNo = 1;
		loadPhase = 1;
		ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
		ptrlv.setScrollingWhileRefreshingEnabled(false);
		ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新操作
				mProductReputions.clear();
				if (mReputionListAdapter != null) {
					mReputionListAdapter.notifyDataSetChanged();
				}
				pageNo = 1;
				loadPhase = 2;
				isRefresh = true;
				initData(pageNo);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A pull-up asks the server for the next page and never reads the cache.
				pageNo++;
				loadPhase = 2;
				isRefresh = false;
				initData(pageNo);

			}

		});
		initData(pageNo);
		return view;

	}

	/**
	 * 初始化好评榜排行数据。
	 */
	private void initData(int pageNO) {
		try {
			// Cache freshness is judged by the day (DBHelper.reputationDay).
			int nowDay = DBHelper.reputationDay();
			// First load: use the cached rows with tag 1 if they were stored today; the day is
			// read from the first row only.
			if (1 == loadPhase) {
				Cursor datacursor = mDataBaseManager.queryData2Cursor(
						"select * from reputation where tag=?",
						new String[] { "1" });
				Log.e("datacursor", datacursor.toString());
				if (datacursor.getCount() > 0) {
					datacursor.moveToFirst();
					int date = datacursor.getInt(datacursor
							.getColumnIndex("date"));
					Log.e("date", date + "");
					if (nowDay == date) {//判断数据库更新。
						mProductList = new ArrayList<ProductRepution>();
						// The cache holds the pages of 5 loaded from page 1 on, so a pull-up asks
						// for the page after them.
						pageNo = (datacursor.getCount() + 4) / 5;
						// For example, 7 cached rows give (7+4)/5 = 2, so the next pull-up asks
						// for page 3; every row, the first included, is copied into mProductList.
						getDataFromDB(datacursor);
						while (datacursor.moveToNext()) {
							getDataFromDB(datacursor);
						}
						mHandler.sendEmptyMessage(1);
					} else {//从服务器加载数据。
						// Rows from an older day are removed before loading page 1 from the
						// server, which then caches it again.
						mDataBaseManager
								.deleteDataBySql(
										"delete from reputation where tag=? and date=?",
										new String[] { "1", date + "" });
						loadData(pageNo);
					}
					datacursor.close();

				} else {
					datacursor.close();
					loadData(pageNo);
				}

			} else {
				if (isRefresh) {
					// A pull-down reloads only when a network is present; otherwise it just stops
					// the refresh animation and the cached rows stay.
					if (CheckNetException
							.OnlyCheckNetworkState(getActivity())) {
						// Today's rows are deleted so the reload from page 1 replaces the cache
						// instead of adding a second copy.
						mDataBaseManager
								.deleteDataBySql(
										"delete from reputation where tag=? and date=?",
										new String[] { "1", nowDay + "" });

						loadData(pageNo);
					} else {
						ptrlv.onRefreshComplete();
					}

				} else {
					loadData(pageNo);
				}
			}

		} catch (Exception e) {
			Log.e("delete or select ", e.toString());

		}
	}

	/**
	 * Turns the cursor's current row into a ProductRepution and appends it to mProductList, which
	 * the caller must have created.
	 */
	private void getDataFromDB(Cursor datacursor) {
		ProductRepution productRepution = new ProductRepution();
		productRepution.setImagePath(datacursor.getString(datacursor.getColumnIndex("imgUrl")));
		productRepution.setScore(datacursor.getString(datacursor.getColumnIndex("starNum")));
		productRepution.setCommentsContent(datacursor.getString(datacursor
				.getColumnIndex("comment")));
		productRepution.setProductName(datacursor.getString(datacursor.getColumnIndex("productName")));
		mProductList.add(productRepution);
	}

	private void loadData(final int pageNo) {
		// The web call runs off the main thread; results return through mHandler as 1 for success,
		// 0 for a server failure and -2 for no network.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Gson gson = new Gson();
				// The request is the JSON of ReputationType("1", page, "5"), sent as the single
				// jsonParam parameter.
				String jsonStr = gson.toJson(new ReputationType("1", pageNo
						+ "", "5"));
				Log.e("dataInfo", jsonStr);

				List<ParamBean> params = new ArrayList<ParamBean>();
				ParamBean paramb = new ParamBean();
				paramb.setKey("jsonParam");
				paramb.setValue(jsonStr);
				params.add(paramb);

				if (CheckNetException.CheckNetworkState(getActivity())) {
					String url = UrlAccessUtils.testServerIp
							+ UrlAccessUtils.rankPoint;
					String str = WebService.InvokeWebServiceMethod(
							UrlAccessUtils.rankMethod, params,
							UrlAccessUtils.namespace, url);

					// A null reply or the text "-1" counts as a server failure.
					if (str == null || str.equals("-1")) {
						mHandler.sendEmptyMessage(0);
					}else{
						mProductList = getReputionList(str);
						Log.e("mProductList", String.valueOf(mProductList));
						// On null, getReputionList has already sent message 0, so nothing more is
						// sent here.
						if(mProductList!=null){
							try {
								// Each fetched row is stored with today's day, so the cache grows
								// page by page and the next first load today can reuse it.
								int nowDay = DBHelper.reputationDay();
								for (ProductRepution productRepution : mProductList) {
									mDataBaseManager
											.insertDataBySql(
													"insert into reputation (tag,imgUrl,productName,starNum,comment,date) values (?,?,?,?,?,?)",
													new String[] { "1",
															productRepution.getImagePath(),productRepution.getProductName(),
															productRepution.getScore(),
															productRepution
																	.getCommentsContent(),
															nowDay + "" });

								}

							} catch (Exception e) {
								Log.e("insert", e.toString());
							}
							// Sent even when an insert failed, because the rows are already in
							// mProductList.
							mHandler.sendEmptyMessage(1);
						}
						
					}

					Log.e("dataInfo", String.valueOf(str));
				} else {
					mHandler.sendEmptyMessage(-2);
				}

			}
		}).start();

	}

	/**
	 * 将json字符串解析成List<ProductRepution>集合。
	 */
	private List<ProductRepution> getReputionList(String str) {
		try {

			// Only a reply whose "code" is 1 is accepted; its "value" array is parsed by Gson into
			// the list.
			JSONObject obj = new JSONObject(str);
			int code = obj.getInt("code");
			if (code == 1) {
				Gson gson = new Gson();
				return gson.fromJson(obj.getJSONArray("value").toString(),
						new TypeToken<List<ProductRepution>>() {
						}.getType());
			} else {
				// A code other than 1, or malformed JSON below, sends message 0 and the method
				// returns null.
				mHandler.sendEmptyMessage(0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(0);
		}
		return null;

	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The screen may have been left while the load ran.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			// Appends the batch; the first success after a view is created also builds the adapter
			// and attaches it to the list.
			case 1:
				if (mReputionListAdapter != null) {
					mProductReputions.addAll(mProductList);
					mReputionListAdapter.notifyDataSetChanged();
					ptrlv.onRefreshComplete();
					progressDialog.dismiss();
				} else {
					mProductReputions.addAll(mProductList);
					mReputionListAdapter = new ProductReputionListAdapter(
							getActivity(), mProductReputions);
					listView.setAdapter(mReputionListAdapter);
					ptrlv.onRefreshComplete();
					progressDialog.dismiss();
				}
				// The click listener is set again after every successful load.
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// The clicked list position is taken as one ahead of its index in
						// mProductReputions.
						ProductRepution productRepution = mProductReputions
								.get(position - 1);
						if (productRepution != null) {
							Intent intent = new Intent(getActivity(),
									PeputionInfoActivity.class);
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
			case -2:
				// No network rolls a pull-up back the same way as a server failure.
				if (!isRefresh && pageNo > 1) {
					pageNo--;
				}
				ptrlv.onRefreshComplete();
				progressDialog.dismiss();
				Toast.makeText(getActivity(), "网络异常，请检查网络", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		};
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the database manager fetched in onCreateView.
		mDataBaseManager.close();
		
	}

}
