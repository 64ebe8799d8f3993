package com.garsaria.af.android.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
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
import com.garsaria.af.android.db.DataBaseManager;
import com.garsaria.af.android.model.FactoryBean;
import com.garsaria.af.android.model.FactoryBeanChild;
import com.garsaria.af.android.model.LimitPage;
import com.garsaria.af.android.model.ParamBean;
import com.garsaria.af.android.util.CheckNetException;
import com.garsaria.af.android.util.UrlAccessUtils;
import com.garsaria.af.android.webservice.WebService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the product list in pages, cached in the productList table (tag "1"). A day's cache is
 * reused on the first open and on a pull-down without network.
 */
public class FactoryOutletActivity extends Activity implements View.OnClickListener{

	private ListView listView;
	private LinearLayout backLayout;
	private List<FactoryBean> mFactoryList = null;
	private List<FactoryBean> mFactoryBeans = null;
	private PullToRefreshListView ptrlv;
	private ProductListAdapter adapter;
	private DataBaseManager mDataBaseManager;
	private int pageNO = 1;
	/**
	 * 1 means first load: initData checks the day's cache before going to the server. Both pull
	 * handlers set it to 2, which skips the cache check; a pull-down without network sets it back to 1.
	 */
	private int loadPhase = 1 ; // 标记是否是第一次访问数据
	/**
	 * Read by initData only when loadPhase is 2. True for a pull-down (reload page 1), false for a
	 * pull-up (next page).
	 */
	private boolean isRefresh ; //是否是下拉刷新
	private ProgressDialog progressDialog;  
	
	/**
	 * Worker threads post results here so list and dialog changes run on the main thread. Codes: 1
	 * loaded, -1 server error, -2 no network.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			//数据加载完成
			case 1:
				
				// An adapter exists only after the first load, so this branch handles pull
				// results. It appends and stops the refresh indicator. The first rows create the
				// adapter, close the progress dialog and stop the indicator of a pull that brought them.
				if (adapter != null) {
					mFactoryList.addAll(mFactoryBeans);
					adapter.notifyDataSetChanged();
					ptrlv.onRefreshComplete();
				} else {
					mFactoryList.addAll(mFactoryBeans);
					adapter = new ProductListAdapter( FactoryOutletActivity.this, mFactoryList);
					listView.setAdapter(adapter);
					progressDialog.dismiss();
					ptrlv.onRefreshComplete();
				}

				break;
			//服务器异常
			case -1:	
				// Closes the progress dialog of a first load and stops the refresh indicator of a pull.
				// A failed pull-up leaves the page counter where it was (a pull-down reloads page 1).
				if (pageNO > 1) pageNO--;
				progressDialog.dismiss();
				ptrlv.onRefreshComplete();
				Toast.makeText(getApplicationContext(), "服务器异常", Toast.LENGTH_SHORT).show();			
				break;

			//网络异常
			case -2:	
				// Stops the refresh indicator of a pull and closes the progress dialog of a first load.
				if (pageNO > 1) pageNO--;
				ptrlv.onRefreshComplete();
				progressDialog.dismiss();
				Toast.makeText(getApplicationContext(), "网络异常，请检查网络", Toast.LENGTH_SHORT).show();			
				break;
				
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_factory_outlet);
		mDataBaseManager = DataBaseManager.getInstance(this);
		//控件初始化
		if(mFactoryList == null){
			// mFactoryList is always null at this point in a new instance, so the dialog is shown
			// for the initial load.
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle("");
			progressDialog.setMessage("正在加载，请稍候！");
			progressDialog.setCancelable(true);
			progressDialog.setIndeterminateDrawable(progressDialog.getContext().getResources().getDrawable(R.drawable.progressdialog));
			progressDialog.show();
		}
		mFactoryList = new ArrayList<FactoryBean>();
		backLayout = (LinearLayout) findViewById(R.id.backLayout);
		ptrlv = (PullToRefreshListView) findViewById(R.id.factoryOutletPTRLV);
		listView = ptrlv.getRefreshableView();
		//设置上拉下拉刷新
		ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
		//上拉下拉状态下ListView不可滚动
		ptrlv.setScrollingWhileRefreshingEnabled(false);
		//监听上拉下拉状态
		ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Cleared before reloading page 1 so the reload replaces the rows instead of
				// adding to them.
				mFactoryList.clear();
				if (adapter != null) adapter.notifyDataSetChanged();
				pageNO = 1;
				loadPhase =2 ;
				isRefresh = true;
				initData(pageNO);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Each pull-up asks for the next page. Results are appended to mFactoryList in the
				// handler.
				pageNO++;
				loadPhase= 2;
				isRefresh = false;
				initData(pageNO);
			}
		});
		initData(pageNO);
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
	
	
	/**
	 * 开始加载数据
	 */
	private void initData(int pageNo) {
		try {
			Calendar ca = Calendar.getInstance();
			int nowDay = ca.get(Calendar.DAY_OF_MONTH);
			// Only the day of month is stored and compared. A row saved on the 15th matches any
			// later 15th.
			if (1 == loadPhase) { // 第一次访问
				// 查询数据库中是否有数据
				Cursor dataCursor = mDataBaseManager.queryData2Cursor("select * from productList where tag=?", new String[] { "1" });
				Log.e("datacursor", dataCursor.toString());
				if (dataCursor.getCount() > 0) { // 有缓存
					// The first row is read before the loop because the loop calls moveToNext
					// before reading. Without this, row 0 would be skipped.
					dataCursor.moveToFirst();
					int date = dataCursor.getInt(dataCursor.getColumnIndex("date"));
					Log.e("date", String.valueOf(date));
					if (nowDay == date) { // 缓存没过期
						mFactoryBeans = new ArrayList<FactoryBean>();										
						// Pages hold 5 rows, so the next pull-up asks for the page after the cached ones.
						pageNO = (dataCursor.getCount() + 4) / 5;
						getDataFromDB(dataCursor);
						while (dataCursor.moveToNext()) {
							getDataFromDB(dataCursor);
						}
						mHandler.sendEmptyMessage(1);
					} else { // 缓存过期，清空原先的，插入最新的，从服务器拿
						// Stale rows are removed before the fetch. loadData then inserts fresh
						// rows dated today.
						mDataBaseManager.deleteDataBySql("delete from productList where tag=? and date=?", new String[] { "1", String.valueOf(date) });
						loadData(pageNo);
					}
					dataCursor.close();
				} else { // 数据库无缓存
					loadData(pageNo);
				}
			} else { // 以后访问
				if (isRefresh) { // 下拉刷新
					if (CheckNetException.OnlyCheckNetworkState(this)) { // 有网络
						// 清空原先的，插入最新的，从服务器拿
						mDataBaseManager.deleteDataBySql("delete from productList where tag=? and date=?", new String[] { "1", String.valueOf(nowDay) });
						loadData(pageNo);
					} else { // 无网络，显示原缓存
						// Without network nothing is fetched. The pull indicator is stopped and the
						// day's cache is shown again as on the first load.
						ptrlv.onRefreshComplete();
						loadPhase = 1;
						initData(pageNo);
					}
				} else { // 上拉刷新
					loadData(pageNo);
				}
			}
		} catch (Exception e) {
			// Exceptions are only logged. No handler message is sent, so the dialog or refresh
			// indicator is not closed from here.
			Log.e("delete or select ", e.toString());
		}
	}
		
	/**
	 * Rebuilds one cached row into a bean. The eshop column holds the Gson JSON list written by
	 * loadData. mFactoryBeans must already be a list.
	 */
	private void getDataFromDB(Cursor dataCursor) {
		FactoryBean factory = new FactoryBean();
		factory.setImagePath(dataCursor.getString(dataCursor.getColumnIndex("imgUrl")));
		factory.setJiage(dataCursor.getString(dataCursor.getColumnIndex("price")));
		factory.setManuFacturerName(dataCursor.getString(dataCursor.getColumnIndex("factory")));
		factory.setProductName(dataCursor.getString(dataCursor.getColumnIndex("productName")));
		Gson gson = new Gson();
		List<FactoryBeanChild> list = gson.fromJson(dataCursor.getString(dataCursor.getColumnIndex("eshop")), new TypeToken<List<FactoryBeanChild>>(){}.getType());
		factory.setEshop(list);
		mFactoryBeans.add(factory);
	}

	/**
	 * Runs the request on a new thread. The result reaches the UI through mHandler.
	 */
	private void loadData(final int pageNo) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// 准备json串
				Gson gson = new Gson();
				String dataInfo =gson.toJson(new LimitPage("1", String.valueOf(pageNo), "5"));
				Log.e("dataInfo", dataInfo);
				// 利用webservice访问，返回json串
				List<ParamBean> params = new ArrayList<>();		
				ParamBean paramb = new ParamBean();
				paramb.setKey("jsonParam");
				paramb.setValue(dataInfo);
				params.add(paramb);
				
				if (CheckNetException.CheckNetworkState(FactoryOutletActivity.this)) {// 先检查网络
					String endPoint = UrlAccessUtils.testServerIp+UrlAccessUtils.factoryPoint;
					String returnStr = WebService.InvokeWebServiceMethod(UrlAccessUtils.factoryMethod,
							params, UrlAccessUtils.namespace, endPoint);
										
					// A null reply or the literal "-1" is treated as a server error.
					if (returnStr == null ||returnStr.equals("-1")) {
						mHandler.sendEmptyMessage(-1);
					} else {
						mFactoryBeans = getFactoryList(returnStr);
					
						// A null list sends no message here. getFactoryList has already sent -1
						// for a non-1 code or unparsable JSON.
						if(mFactoryBeans != null){
							
							try{
								//存入数据库														
								Calendar ca = Calendar.getInstance();
								int nowDay = ca.get(Calendar.DAY_OF_MONTH);
								for (FactoryBean factoryBean : mFactoryBeans) {
									List<FactoryBeanChild> childList = factoryBean.getEshop();
									Gson gson2 = new Gson();
									String eshop = gson2.toJson(childList);
									// Each item is cached with tag "1" and today's day of month.
									// The eshop child list is stored as a JSON string.
									mDataBaseManager.insertDataBySql(
											"insert into productList (tag,imgUrl,productName,factory,price,eshop,date) values (?,?,?,?,?,?,?)",
											new String[] { "1", factoryBean.getImagePath(), factoryBean.getProductName(), factoryBean.getManuFacturerName(), factoryBean.getJiage(),eshop,String.valueOf(nowDay)});
								}											
							}catch(Exception e){
								// An insert failure stops caching the remaining items, but the
								// fetched list is still shown.
								Log.e("insert", e.toString());
							}
							
							
							mHandler.sendEmptyMessage(1);
						}									
					}
					Log.e("dataInfo", String.valueOf(returnStr));

				} else {
					mHandler.sendEmptyMessage(-2);
				}
				

			}
		}).start();
		
		
	}


	/**
	 * The reply must be a JSON object with "code". Only code 1 is parsed, taking "value" as the
	 * item array. Any other code, or a reply that does not parse, posts -1 and returns null.
	 */
	private List<FactoryBean> getFactoryList(String jsonStr) {
		// 解析value
		try {
			JSONObject object = new JSONObject(jsonStr);
			int code = object.getInt("code");
			if (code == 1) {
				Gson gson = new Gson();
				return gson.fromJson(
						object.getJSONArray("value").toString(),
						new TypeToken<List<FactoryBean>>() {
						}.getType());
			} else {
				mHandler.sendEmptyMessage(-1);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(-1);
		}
		return null;
	}
	
	@Override
	protected void   onDestroy(){	
		super.onDestroy();
		// Closes the shared database manager when this screen is destroyed.
		mDataBaseManager.close();	
	}
	
}
