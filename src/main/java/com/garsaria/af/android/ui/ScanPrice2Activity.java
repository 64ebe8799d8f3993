/*
 * Shows the product behind a scanned code. The encoded text from the launching intent is sent to a
 * web service on a worker thread, and the product JSON in the reply is parsed into the shared
 * productinfo field. The worker then posts 1 or -1 to mHandler. On the main thread, the handler
 * either fills the views and copies the fields that later clicks read, or hides the detail and
 * bottom bar and shows the failure text. On success, a second background call sends the batch and
 * company ids to another endpoint and only logs the reply.
 */
package com.garsaria.af.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.garsaria.af.android.R;
import com.garsaria.af.android.db.DataBaseManager;
import com.garsaria.af.android.model.ComPareBean;
import com.garsaria.af.android.model.FactoryBeanChild;
import com.garsaria.af.android.model.ParamBean;
import com.garsaria.af.android.model.ScanProductInfo;
import com.garsaria.af.android.util.BuyProductDialog;
import com.garsaria.af.android.util.CheckNetException;
import com.garsaria.af.android.util.UrlAccessUtils;
import com.garsaria.af.android.webservice.WebService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanPrice2Activity extends Activity implements OnClickListener {

	private LinearLayout backLayout;
	private ImageView productImgIV;
	private TextView productNameTV;
	private TextView priceTV;
	private TextView standardTV;
	private TextView productTypeTV;
	private TextView companyTV;
	private TextView netAddressTV;

	private LinearLayout cupboardLayout;
	private LinearLayout introduceLayout;
	private LinearLayout otherProductLayout;

	private ScanProductInfo productinfo;
	private ProgressDialog progressDialog;
	private BitmapUtils mBitmapUtils;

	private String urlStr;
	private ImageButton shareBtn;
	private ImageButton searchBtn;
	private TextView show;

	private ScrollView mScrollView;// 详情布局

	private Button mBuyProductButton;// 购买商品
	private List<FactoryBeanChild> list;

	/**
	 * Holds the encoded text from the intent's "miwenText" extra; it is null when the extra is
	 * absent, and then onCreate starts no lookup.
	 */
	private String qrCodes = null;
	/**
	 * Holds the search URL chosen by the radio group in setDialog; its buy and close buttons
	 * consume it and reset it to null.
	 */
	private String urlString;
	private Dialog dialog;
	/**
	 * Shared by the already-commented tip and the search dialog; the search dialog's buttons
	 * dismiss whichever of the two was created last.
	 */
	private AlertDialog dialog2;

	private ImageButton commentBtn;// 评论
	private String batch;// 批次号

	private TextView continueVerifyTV;

	private String message;
	private DataBaseManager dbManager;
	private String companyId;
	private String companyIdString;
	private String taoBao;
	private String yiHaoDian;

	private SharedPreferences mLoginPreferences;
	/**
	 * Filled from CommentActivity's result; once true, the comment button shows a tip instead of
	 * opening the comment screen.
	 */
	private boolean isComent;
	private boolean isShow;
	private String origin;
	private String function;

	private LinearLayout productInfoLayout;
	private LinearLayout extraLayout;
	private LinearLayout bottomBarLayout;

	/**
	 * Created while the activity is constructed on the main thread, so its messages run there and
	 * may touch views: what 1 follows a parsed product and -1 follows any failure in setData.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 扫描成功
			case 1:
				Toast.makeText(getApplicationContext(), "扫描成功", Toast.LENGTH_SHORT).show();
				mBitmapUtils.display(productImgIV, productinfo.getProductImage());
				productNameTV.setText(productinfo.getProductName());
				priceTV.setText(productinfo.getProductPrice());
				productTypeTV.setText(productinfo.getType());
				standardTV.setText(productinfo.getStandard());
				netAddressTV.setText(productinfo.getCompanyNet());
				companyTV.setText(productinfo.getCompany());
				progressDialog.dismiss();

				// These fields feed later clicks: origin and function go to the introduction
				// screen, companyId to other products, urlStr to sharing, list to the buy dialog
				// and batch to commenting.
				origin = productinfo.getProductSource();
				function = productinfo.getProductGnmethod();
				companyId = productinfo.getCompanyId();
				companyIdString = productinfo.getCompanyId();
				urlStr = productinfo.getProductImage();
				list = productinfo.getEshop();
				batch = productinfo.getPrdInfoId();
				// The second call is made only when the reply carried both a product info id and a
				// company id.
				if (batch != null && companyId != null) {
					dealer(batch, companyId);
				}

				break;

			// 扫描失败，隐藏详情
			case -1:
				progressDialog.dismiss();
				mScrollView.setVisibility(View.GONE);
				bottomBarLayout.setVisibility(View.GONE);
				show.setVisibility(View.VISIBLE);
				break;

			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compareprice);
		init();
		
		if (qrCodes != null) {
			setData(qrCodes);
		}
	}

	/**
	 * Reads the intent extra first so that onCreate can test it, and shows the progress dialog
	 * before binding views. It then routes every header and bottom control to onClick.
	 */
	private void init() {
		qrCodes = getIntent().getStringExtra("miwenText");
		Log.e("qrCodes", String.valueOf(qrCodes));
		dbManager = DataBaseManager.getInstance(this);

		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("");
		progressDialog.setMessage("正在扫描，请稍候！");
		// Because the dialog is cancelable, the user can dismiss it with back while the request is
		// still pending.
		progressDialog.setCancelable(true);
		progressDialog.setIndeterminateDrawable(progressDialog.getContext().getResources()
				.getDrawable(R.drawable.progressdialog));
		progressDialog.show();

		show = (TextView) findViewById(R.id.show);
		mScrollView = (ScrollView) findViewById(R.id.scrollviewLayout);
		mBitmapUtils = new BitmapUtils(this);
		productImgIV = (ImageView) findViewById(R.id.productImgIV);
		productNameTV = (TextView) findViewById(R.id.productNameTV);
		priceTV = (TextView) findViewById(R.id.priceTV);
		standardTV = (TextView) findViewById(R.id.standardTV);
		productTypeTV = (TextView) findViewById(R.id.productTypeTV);
		companyTV = (TextView) findViewById(R.id.companyTV);
		netAddressTV = (TextView) findViewById(R.id.netAddressTV);

		backLayout = (LinearLayout) findViewById(R.id.backLayout);
		shareBtn = (ImageButton) findViewById(R.id.shareBtn);
		searchBtn = (ImageButton) findViewById(R.id.searchBtn);
		commentBtn = (ImageButton) findViewById(R.id.commentBtn);
		continueVerifyTV = (TextView) findViewById(R.id.continueVerifyTV);

		cupboardLayout = (LinearLayout) findViewById(R.id.cupboardLayout);
		introduceLayout = (LinearLayout) findViewById(R.id.introduceLayout);
		otherProductLayout = (LinearLayout) findViewById(R.id.otherProductLayout);
		productInfoLayout = (LinearLayout) findViewById(R.id.productInfo);
		extraLayout = (LinearLayout) findViewById(R.id.extra);
		bottomBarLayout = (LinearLayout) findViewById(R.id.bottomBar);
		mBuyProductButton = (Button) findViewById(R.id.buyProduct);

		backLayout.setOnClickListener(this);
		shareBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		commentBtn.setOnClickListener(this);
		continueVerifyTV.setOnClickListener(this);

		cupboardLayout.setOnClickListener(this);
		introduceLayout.setOnClickListener(this);
		otherProductLayout.setOnClickListener(this);
		mBuyProductButton.setOnClickListener(this);
	}

	/**
	 * The web service call blocks, so the lookup runs on its own thread. The code is wrapped in
	 * ComPareBean, serialized by Gson and sent as the single "jsonStr" parameter.
	 */
	private void setData(final String barCode) {
		new Thread(new Runnable() {
			public void run() {
				Gson gson = new Gson();
				final ComPareBean compareBean = new ComPareBean(barCode);
				String jsonStr = gson.toJson(compareBean);
				Log.e("dataInfo", jsonStr);

				List<ParamBean> params = new ArrayList<ParamBean>();
				ParamBean paramb = new ParamBean();
				paramb.setKey("jsonStr");
				paramb.setValue(jsonStr);
				params.add(paramb);

				// When no network is reported, no request is made and no message reaches mHandler.
				if (CheckNetException.CheckNetworkState(ScanPrice2Activity.this)) {
					String ipUrl = UrlAccessUtils.testServerIp;
					String method = UrlAccessUtils.compareMethod;
					String namespace = UrlAccessUtils.namespace;
					String point = UrlAccessUtils.comparePoint;
					// The endpoint is the server base plus the compare path, both taken from
					// UrlAccessUtils.
					String url = ipUrl + point;
					String str = WebService.InvokeWebServiceMethod(method, params, namespace, url);
					// A null reply or the literal "-1" counts as a failed call.
					if (str == null || str.equals("-1")) {
						mHandler.sendEmptyMessage(-1);
					} else {
						try {
							JSONObject object = new JSONObject(str);

							message = object.getString("message");
							// Only a message equal to the fixed verification-success text leads to
							// parsing the product; any other message is handled as a failure.
							if (message.equals("验签成功")) {
								String productStr = object.getString("productinfo");
								if (productStr != null) {
									// productinfo is assigned before the message is sent, so the
									// handler reads the new value.
									productinfo = getProductInfo(productStr);
									if (productinfo != null) {
										mHandler.sendEmptyMessage(1);
									} else {
										mHandler.sendEmptyMessage(-1);
									}
								}
							} else {

								mHandler.sendEmptyMessage(-1);
							}

						} catch (JSONException e) {
							// Malformed JSON, or a missing message or productinfo key, ends up
							// here and is shown as a failure.
							e.printStackTrace();
							mHandler.sendEmptyMessage(-1);
						}
					}
					Log.e("comStr", String.valueOf(str));
				}
			}
		}).start();

	}

	/**
	 * Dispatches by view id for the controls registered in init; both back and continue-verify
	 * just close this screen.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLayout:
			finish();
			break;
		case R.id.shareBtn:
			showShare();
			break;
		case R.id.searchBtn:
			setDialog();
			break;
		case R.id.commentBtn:
			// isComent comes back from CommentActivity through onActivityResult with request code
			// 1.
			if (isComent) {
				showComentTip(this);
			} else {
				mLoginPreferences = getSharedPreferences("loginState", MODE_PRIVATE);
				boolean loginState = mLoginPreferences.getBoolean("loginState", false);
				Log.e("loginState", loginState + "");
				Intent commentIntent = new Intent(this, CommentActivity.class);
				// batch stays null until a scan succeeds, and the comment screen also gets the
				// fixed tag "2".
				commentIntent.putExtra("batch", batch);
				commentIntent.putExtra("tag", "2");
				commentIntent.putExtra("isComent", isComent);
				startActivityForResult(commentIntent, 1);
			}
			break;

		case R.id.continueVerifyTV:
			finish();
			break;

		case R.id.cupboardLayout:
			// productinfo stays null until a scan succeeds, so saving before that point only shows
			// a toast.
			if (productinfo != null) {
				saveCupBoard(productinfo);
			} else {
				Toast.makeText(this, "商品为空", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.introduceLayout:
			// origin and function are null before a successful scan and are passed on as they are.
			Intent introduceIntent = new Intent(this, IntroduceActivity.class);
			introduceIntent.putExtra("origin", origin);
			introduceIntent.putExtra("function", function);
			startActivity(introduceIntent);
			break;

		case R.id.otherProductLayout:
			// companyId is null before a successful scan, or when the reply carried no company id.
			if (companyId != null) {
				Intent intent2 = new Intent(this, ProductDisplayActivity.class);
				intent2.putExtra("companyId", companyId);
				Log.e("companyId", companyId);
				startActivity(intent2);
			} else {
				Toast.makeText(this, "该商店暂无其他商品", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.buyProduct:
			// list is filled only when a scan succeeds, so before that, or when the product has no
			// shops, the buy button shows the "no link" toast.
			if (list != null && list.size() > 0) {
				BuyProductDialog.showUrlDialog(this, list);
			} else {
				Toast.makeText(this, "商品暂无购买链接", Toast.LENGTH_SHORT).show();
			}
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only result code 1 on request 1 updates the flag; any other result keeps the previous
		// value.
		if (requestCode == 1 && resultCode == 1) {
			isComent = data.getBooleanExtra("isComent", false);
		}
	}

	// 显示评论提示
	private void showComentTip(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("亲，您以对此商品评论过了");
		dialog2 = builder.create();
		dialog2.show();
	}

	// 收藏到数据库

	private void saveCupBoard(ScanProductInfo productInfo) {
		try {
			Cursor dataCursor = dbManager.queryData2Cursor("select * from cupboard where imagePath=?",
					new String[] { productInfo.getProductImage() });
			if (dataCursor.getCount() == 0) {
				List<FactoryBeanChild> childList = productInfo.getEshop();
				Gson gson2 = new Gson();
				String jsonString = gson2.toJson(childList);
				Long insertNumber = dbManager.insertDataBySql("insert into cupboard (imagePath,eshop) values (?,?)",
						new String[] { productInfo.getProductImage(), jsonString });
				if (insertNumber != 0) {
					Toast.makeText(this, "添加成功收藏夹", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, "添加失败", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "该商品已添加到收藏夹", Toast.LENGTH_SHORT).show();
			}
			dataCursor.close();

		} catch (Exception e) {
			Log.e("eeee", e.toString());
		}

	}

	// 购买商品
	private void buyProduct(String url) {
		Log.e("aaaa", url);
		Intent intent = new Intent(this, SearchProductActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	private void setPopupItem() {
		View view = getLayoutInflater().inflate(R.layout.popup_search, null);
		view.setMinimumWidth(164);
		ImageView baiduIV;
		ImageView googleIV;
		ImageView cancleIV;
		baiduIV = (ImageView) view.findViewById(R.id.baiduIV);
		googleIV = (ImageView) view.findViewById(R.id.googleIV);
		cancleIV = (ImageView) view.findViewById(R.id.cancleIV);

		baiduIV.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.baidu.com"));
				startActivity(intent);
				dialog.dismiss();
			}
		});

		googleIV.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com"));
				startActivity(intent);
				dialog.dismiss();
			}
		});

		cancleIV.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = getResources().getDisplayMetrics().widthPixels * 2 / 3; // 新位置X坐标
		lp.y = 100; // 新位置Y坐标
		dialogWindow.setAttributes(lp);
		dialog.show();
	}

	/**
	 * Initialises the share SDK on every call, then shares the displayed product name with the
	 * image URL saved when the scan succeeded. Before a successful scan, urlStr is null.
	 */
	private void showShare() {

		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.icon, getString(R.string.app_name));
		// title标题
		oks.setTitle(productNameTV.getText().toString());
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://share.example/identify.jsp");
		oks.setUrl("http://share.example/identify.jsp");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// text是分享文本
		oks.setText("新推出的正品扫货神器 ， 朋友们都说好 ， 快去看看吧 ！下载地址：http://share.example/identify.jsp");
		oks.setImageUrl(urlStr);
		// 启动分享GUI
		oks.show(this);
	}

	/**
	 * Returns null for null input; otherwise Gson maps the product JSON onto ScanProductInfo, and
	 * fields absent from the JSON keep their defaults.
	 */
	private ScanProductInfo getProductInfo(String jsonStr) {
		ScanProductInfo productInfo = null;
		if (jsonStr != null) {
			Gson gson = new Gson();
			productInfo = gson.fromJson(jsonStr, ScanProductInfo.class);
			Log.e("productInfo", String.valueOf(productInfo));
		}
		return productInfo;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database manager that init obtained, once the screen is destroyed.
		dbManager.close();
	}

	/**
	 * Shows the search dialog. Picking a radio button builds urlString from the product name, and
	 * the buy button opens it through buyProduct, then dismisses the dialog and clears the URL.
	 * The close icon dismisses and clears without opening anything. The dialog is stored in
	 * dialog2 so these buttons can reach it.
	 */
	private void setDialog() {
		Builder builder = new AlertDialog.Builder(this, R.style.Theme_Transparent);
		final View view = LayoutInflater.from(this).inflate(R.layout.dialog_search_handle, null);
		builder.setView(view);
		RadioGroup radio = (RadioGroup) view.findViewById(R.id.radiogroup);

		Button buyButton = (Button) view.findViewById(R.id.buy);

		ImageView imageView = (ImageView) view.findViewById(R.id.close);

		radio.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton) view.findViewById(radioButtonId);
				// Until a scan succeeds there is no product name to search for.
				if (productinfo == null) {
					return;
				}
				// The engine is chosen by the button's label text, and the product name is
				// appended as it is; for a product named Tea the URL ends in "q=Tea" or "wd=Tea".
				if (rb.getText().equals("谷歌")) {
					urlString = "https://www.google.com.hk/?gws_rd=cr,ssl#newwindow=1&q=" + productinfo.getProductName();
				} else if (rb.getText().equals("百度")) {
					urlString = "http://www.baidu.com/s?wd=" + productinfo.getProductName();
				}

			}
		});

		buyButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// With no engine picked, or no product loaded, the button does nothing.
				if (urlString != null) {
					buyProduct(urlString);
					dialog2.dismiss();
					urlString = null;
				}
			}
		});

		imageView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog2.dismiss();
				urlString = null;
			}
		});

		dialog2 = builder.create();
		dialog2.show();

	}

	/**
	 * Builds the request JSON on the calling thread, so a put failure is caught by the outer
	 * catch. It then sends the JSON as "jsonParam" to the endpoint built from scanCountPoint on a
	 * worker thread. Code "1" and any other code are only logged; nothing reaches the UI.
	 */
	public void dealer(String batchNumber, String companyId) {
		try {
			JSONObject object = new JSONObject();
			object.put("batchNumber", batchNumber);
			object.put("type", "2");
			object.put("companyId", companyId);
			final String jsonStr = object.toString();

			new Thread(new Runnable() {

				public void run() {
					List<ParamBean> params = new ArrayList<ParamBean>();
					ParamBean paramb = new ParamBean();
					paramb.setKey("jsonParam");
					paramb.setValue(jsonStr);
					params.add(paramb);
					
					if (CheckNetException.CheckNetworkState(ScanPrice2Activity.this)) {
						String ipUrl = UrlAccessUtils.testServerIp;
						String method = UrlAccessUtils.scanCountMethod;
						String namespace = UrlAccessUtils.namespace;
						String point = UrlAccessUtils.scanCountPoint;
						String url = ipUrl + point;
						String str = WebService.InvokeWebServiceMethod(method, params, namespace, url);
						// A null reply is skipped: neither Log nor JSONObject takes null.
						if (str == null) {
							return;
						}
						try {
							Log.e("eee", str);
							JSONObject object = new JSONObject(str);
							// A reply without a code key throws, and the exception is only
							// printed.
							String responseCode = object.getString("code");
							if (responseCode.equals("1")) {
								Log.e("统计失败", "统计成功");
							} else {
								Log.e("统计失败", "统计失败");
							}

						} catch (JSONException e) {
							e.printStackTrace();
						} 
					}
				}
			}).start();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
