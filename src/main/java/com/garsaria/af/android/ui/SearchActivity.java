/*
 * Runs a keyword search against a web service and shows the matching products in a pull-to-refresh
 * list. Pressing the keyboard's search key clears the list, shows a progress dialog and calls
 * setSearchContent. That method starts a worker thread that sends the keyword and page as one JSON
 * parameter and parses the reply with getFactoryList. The worker never touches views: it stores
 * the parsed page in mFactoryBeans and posts a code to mHandler. On the UI thread, mHandler
 * appends the page to mFactoryList, creates or refreshes the adapter and dismisses the dialog.
 */
package com.garsaria.af.android.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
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

public class SearchActivity extends Activity {

	private LinearLayout backLayout;
	private EditText searchET;
	private PullToRefreshListView ptrlv;
	private ListView listView;
	private ProductListAdapter adapter;
	/**
	 * Page number sent with every keyboard search; it starts at 1 and is passed as is to
	 * setSearchContent.
	 */
	private int pageNO = 1;
	/**
	 * Backing list of the adapter, created once in onCreate and handed to ProductListAdapter, so
	 * it is cleared and appended in place and then notifyDataSetChanged makes the list redraw.
	 */
	private List<FactoryBean> mFactoryList = null;
	/**
	 * Latest page parsed on the worker thread; it is assigned before message 1 is posted, so the
	 * handler reads that page when the message arrives.
	 */
	private List<FactoryBean> mFactoryBeans = null;

	private String text;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// One dialog is built here and reused for every search; being cancelable lets the user
		// close it while a request is still running.
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("");
		progressDialog.setMessage("正在加载，请稍候！");
		progressDialog.setCancelable(true);
		progressDialog.setIndeterminateDrawable(progressDialog.getContext()
				.getResources().getDrawable(R.drawable.progressdialog));

		mFactoryList = new ArrayList<FactoryBean>();

		backLayout = (LinearLayout) findViewById(R.id.backLayout);
		searchET = (EditText) findViewById(R.id.searchET);
		ptrlv = (PullToRefreshListView) findViewById(R.id.searchPTRLV);

		listView = ptrlv.getRefreshableView();
		// BOTH allows pulling from either end of the list, and scrolling is blocked while a
		// refresh is in progress.
		ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
		ptrlv.setScrollingWhileRefreshingEnabled(false);

		searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 键盘搜索功能触发
					// 隐藏键盘
					InputMethodManager imm = (InputMethodManager) searchET
							.getContext().getSystemService(
									INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					text = searchET.getText().toString();
					// Whitespace-only input counts as empty, e.g. "   " trims to length 0, so only
					// the toast shows and no request is sent.
					if (text.trim().length() == 0) {
						Toast.makeText(SearchActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT)
								.show();
					} else {
						// Results of an earlier search are dropped before the new request, and the
						// adapter, if it exists, is told at once so the list empties while
						// loading.
						mFactoryList.clear();
						if (adapter != null) adapter.notifyDataSetChanged();
						progressDialog.show();
						setSearchContent(pageNO, text);
					}
					// The search action is consumed whether or not a request was sent; any other
					// editor action returns false and gets the default handling.
					return true;
				}
				return false;
			}
		});
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getCurrentFocus() != null) {
					// 隐藏键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				finish();
			}
		});
		getActionBar().hide();
	}

	/**
	 * toggleSoftInput flips the keyboard's current state, so it only hides the keyboard when it is
	 * showing; the call is skipped when the input method is not active.
	 */
	private void closeSoftInput() {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 请求服务器上的数据
	 * 
	 * @param pageNo
	 * @param content
	 */
	private void setSearchContent(final int pageNo, final String content) {
		// 创建并启动线程
		new Thread(new Runnable() {

			String dataInfo;

			@Override
			public void run() {
				// 把参数转成json格式
				Gson gson = new Gson();
				// The request body is a LimitPage of keyword, page number as text and a page size
				// of "5", e.g. page 1 sends "1" and "5", turned into a JSON string by Gson.
				String jsonStr = gson.toJson(new LimitPage(content, pageNo+"", "5"));
				Log.e("jsonStr", jsonStr);
				// 将参数封装起来
				List<ParamBean> params = new ArrayList<ParamBean>();
				ParamBean paramb = new ParamBean();
				// The whole JSON string travels as the single "jsonParam" argument of the service
				// call.
				paramb.setKey("jsonParam");
				paramb.setValue(jsonStr);
				params.add(paramb);
				// With no network -2 is posted, which only closes the dialog.
				if (CheckNetException.CheckNetworkState(SearchActivity.this)) {
					String url = UrlAccessUtils.testServerIp
							+ UrlAccessUtils.searchPoint;
					dataInfo = WebService.InvokeWebServiceMethod(
							UrlAccessUtils.searchMethod, params,
							UrlAccessUtils.namespace, url);
					// A null reply or the literal "-1" is treated as a server failure.
					if (dataInfo == null || dataInfo.equals("-1")) {
						// 服务器异常
						mHandler.sendEmptyMessage(-1);
					} else {
						mFactoryBeans = getFactoryList(dataInfo);
						// A null list posts nothing here. A non-1 code or a parse error has already
						// posted -1 inside getFactoryList.
						if (mFactoryBeans != null) {
							mHandler.sendEmptyMessage(1);
						}
					}
					Log.e("dataInfo", String.valueOf(dataInfo));
				} else {
					mHandler.sendEmptyMessage(-2);
				}
			}
		}).start();
	}

	/**
	 * 解析服务器返回的产品列表
	 * 
	 * @param jsonStr
	 */
	private List<FactoryBean> getFactoryList(String jsonStr) {
		JSONObject object;
		try {
			object = new JSONObject(jsonStr);
			// getInt throws JSONException when "code" is missing or not a number, which lands in
			// the catch below and posts -1.
			int code = object.getInt("code");
			if (code == 1) {
				Gson gson = new Gson();
				// Only code 1 carries data: the "value" array is read by Gson into FactoryBeans,
				// and the TypeToken supplies the List element type that Java erases at run time.
				return (ArrayList<FactoryBean>) gson.fromJson(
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
		// Every failure path ends here with null after -1 has been posted, so the caller posts
		// nothing more.
		return null;
	}

	/**
	 * Created on the main thread, so the list and dialog updates below run on the UI thread.
	 * Message 1 means success, -1 means failure and -2 no network.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The first result creates the adapter over mFactoryList and attaches it to the list;
			// later results append to the same list and notify the existing adapter.
			case 1:
				// 刷新列表，有数据
				if (adapter != null) {
					mFactoryList.addAll(mFactoryBeans);
					adapter.notifyDataSetChanged();
					// Ends the pull-to-refresh indicator along with the dialog.
					ptrlv.onRefreshComplete();
					progressDialog.dismiss();
					break;
				} else {
					mFactoryList.addAll(mFactoryBeans);
					adapter = new ProductListAdapter(SearchActivity.this, mFactoryList);
					listView.setAdapter(adapter);
					progressDialog.dismiss();
					break;
				}
			case -2:
				// 无网络，CheckNetworkState已提示
				progressDialog.dismiss();
				break;
			case -1:
				progressDialog.dismiss();
				// The toast uses the application context rather than this activity.
				Toast.makeText(getApplicationContext(), "服务器异常", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
