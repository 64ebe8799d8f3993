/*
 * Verifies a scanned anti-counterfeit code and shows the product it describes. onCreate shows a
 * progress dialog and starts a worker thread that splits the scanned text, checks the network,
 * calls the "verify" web service and parses the reply. Each outcome is posted as a numbered
 * message to handler, which runs on the main thread, dismisses the dialog and updates views or
 * shows a toast. A genuine result stores the product in fields that later clicks read (shop list,
 * company id, batch, image URL), queues an image download, and starts a second worker that fetches
 * the scan count. Clicks then open sharing, search, comment, favourites, shop and company screens
 * from that stored state.
 */
package com.garsaria.af.android.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.garsaria.af.android.R;
import com.garsaria.af.android.db.DataBaseManager;
import com.garsaria.af.android.model.Dealer;
import com.garsaria.af.android.model.ExpandInfo;
import com.garsaria.af.android.model.FactoryBeanChild;
import com.garsaria.af.android.model.Key;
import com.garsaria.af.android.model.KeyContent;
import com.garsaria.af.android.model.ParamBean;
import com.garsaria.af.android.model.ProductInfo;
import com.garsaria.af.android.model.ResultBean;
import com.garsaria.af.android.util.BuyProductDialog;
import com.garsaria.af.android.util.CheckNetException;
import com.garsaria.af.android.util.GlobalVar;
import com.garsaria.af.android.util.UrlAccessUtils;
import com.garsaria.af.android.webservice.WebService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详细信息
 */
public class DetailInfoActivity extends Activity implements View.OnClickListener {
	private LinearLayout backLayout;

	private ImageView productImgIV;
	private TextView productNameTV, priceTV, batchIdTV, standardTV,netAddressTV;
	private TextView scanTime,scanCount,scanState;
	private ImageButton shareBtn, searchBtn, commentBtn;
	private LinearLayout bottomBarLayout, productInfoLayout, extraLayout;
	private LinearLayout cupboardLayout, introduceLayout, otherProductLayout;
	private TextView continueVerifyTV;
	private ProgressDialog progressDialog;
	private ProductInfo productinfo;
	private DataBaseManager dbManager;
	private AlertDialog dialog2;
	/**
	 * qrCodes holds the raw scan text from the intent; urlStr is the product image URL, also used
	 * as the share image; urlString is the search URL picked in the search dialog; count and
	 * firstTime are written by the scan-count thread before message 8 is sent.
	 */
	private String qrCodes = null, urlStr, urlString, companyId, batch,count,firstTime;
	private String origin,function;
	/**
	 * Becomes true when CommentActivity returns result 1 with the flag set, and from then on the
	 * comment button only shows a notice.
	 */
	private boolean isComent;
	private SharedPreferences mLoginPreferences;
	private List<ExpandInfo> mExpandList;
	/**
	 * Shop entries of the verified product; null until message 0 is handled, so shop taps before
	 * that do nothing.
	 */
	private List<FactoryBeanChild> list;
	/**
	 * Runs image downloads one at a time in submission order, off the main thread.
	 */
	private ExecutorService singleThreadExecutor;

	//电商
	private LinearLayout mExpandLayout,mShopLayout;
	private ImageButton taobao,yihaodian,jingdong;
	private LinearLayout mZhengShopLayout;
	
	/**
	 * The third field of the scanned code must equal this for the code to be sent for
	 * verification.
	 */
	private static final String ZXTQRCODESFLAG = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		// A missing extra leaves qrCodes null, which getQrcodeData reports as message 2.
		qrCodes = getIntent().getStringExtra("miwenText");
		Log.i("qrCodes", String.valueOf(qrCodes));
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		dbManager = DataBaseManager.getInstance(this);
		productImgIV = (ImageView) findViewById(R.id.productImgIV);
		productNameTV = (TextView) findViewById(R.id.productNameTV);
		priceTV = (TextView) findViewById(R.id.priceTV);
		batchIdTV = (TextView) findViewById(R.id.batchIdTV);
		standardTV = (TextView) findViewById(R.id.standardTV);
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
		scanCount = (TextView) findViewById(R.id.scanCount);
		scanTime = (TextView) findViewById(R.id.scanTime);
		scanState = (TextView) findViewById(R.id.scanState);
		taobao = (ImageButton) findViewById(R.id.taobao);
		yihaodian = (ImageButton) findViewById(R.id.yihaodian);
		jingdong = (ImageButton) findViewById(R.id.jingdong);
		
		mExpandLayout = (LinearLayout) findViewById(R.id.expandLayout);
		// mShopLayout is the scan-count panel recoloured by message 8; mZhengShopLayout is made
		// visible by message 0.
		mShopLayout = (LinearLayout) findViewById(R.id.shopScanNumber);
		mZhengShopLayout = (LinearLayout) findViewById(R.id.zhengping);
		
		taobao.setOnClickListener(this);
		yihaodian.setOnClickListener(this);
		jingdong.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		shareBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		commentBtn.setOnClickListener(this);
		continueVerifyTV.setOnClickListener(this);
		cupboardLayout.setOnClickListener(this);
		introduceLayout.setOnClickListener(this);
		otherProductLayout.setOnClickListener(this);
		netAddressTV.setOnClickListener(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("");
		progressDialog.setMessage("正在验签，请稍候！");
		// Cancelable, so the user can close it with back while the worker keeps running; later
		// messages still update the views.
		progressDialog.setCancelable(true);
		progressDialog.setIndeterminateDrawable(progressDialog.getContext()
				.getResources().getDrawable(R.drawable.progressdialog));
		// Every path of the worker, including a thrown exception, ends by sending a handler
		// message, and the first one handled dismisses this dialog.
		progressDialog.show();
		// Verification uses the network, so it runs on a plain thread; any exception, such as one
		// from a malformed field, is reported as message 2.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					getQrcodeData();
				} catch (Exception e) {
					handler.sendEmptyMessage(2);
				}
			}
		}).start();

	}
    //解析，进行验证请求
	private void getQrcodeData() {
		// Empty text, or text that does not split into exactly seven comma-separated fields, is
		// reported as message 2; for example "a=1,2,3,4,5,6" has six fields and gives 2.
		if (qrCodes == null || qrCodes.equals("")) {
			handler.sendEmptyMessage(2);
		} else {
			String[] qrcode = qrCodes.split(",");
			if (qrcode.length == 7) {
				AnalyzeQrcodedData(qrcode);
			} else {
				handler.sendEmptyMessage(2);
			}

		}
	}
    /**
     * Fifth field of the scanned code, kept for the scan-count query after a genuine result.
     */
    private String numberString;
	private void AnalyzeQrcodedData(String[] qrcode) {
		// Index 0 gives T from the part after its first "=", and indexes 1 through 6 give S, Z, A,
		// N, B and C. For a first field "t=ab", T is "ab"; a first field without "=" throws, which
		// onCreate's catch turns into message 2.
		Key key = new Key();
		key.setT(qrcode[0].split("=")[1]);
		key.setS(qrcode[1]);
		key.setZ(qrcode[2]);
		key.setA(qrcode[3]);
		key.setN(qrcode[4]);
		numberString = qrcode[4];
		key.setB(qrcode[5]);
		key.setC(qrcode[6]);
		// Only codes whose Z field equals the flag are verified; without a network, message 5 is
		// sent after CheckNetworkState has queued the settings dialog.
		if (ZXTQRCODESFLAG.equals(key.getZ())) {
			if (CheckNetworkState()) {
				verifyDecode(key);// 请求验签
			} else {
				handler.sendEmptyMessage(5);
			}
		} else {
             handler.sendEmptyMessage(2);
            
		}
	}
        //验签，根据服务器返回的结果
	private void verifyDecode(Key key) {
		// The request is the key plus GlobalVar.mJid serialized to JSON and passed as the single
		// "jsonStr" parameter of the "verify" method.
		KeyContent keycon = new KeyContent();
		keycon.setKey(key);
		keycon.setJId(GlobalVar.mJid);
		String jsonStr = keycon.objecttoJsonStr();
		List<ParamBean> params = new ArrayList<ParamBean>();
		ParamBean paramb = new ParamBean();
		paramb.setKey("jsonStr");
		Log.e("info", jsonStr);
		paramb.setValue(jsonStr);
		params.add(paramb);
		String result;
		// Texts starting with UrlAccessUtils.HeaderUrl go to MasEndPoint and all others to
		// EndPoint, under the same namespace.
		if(qrCodes.startsWith(UrlAccessUtils.HeaderUrl)){
			result = WebService.InvokeWebServiceMethod("verify", params, 
					"http://action.web.identify.garsaria.com", UrlAccessUtils.MasEndPoint);	
		}else {
			result = WebService.InvokeWebServiceMethod("verify", params, 
					"http://action.web.identify.garsaria.com", UrlAccessUtils.EndPoint);	
		}
		Log.i("info", result);
		// The reply "-1" is treated as a failed call and shown as the timeout toast (message 4);
		// any other reply is parsed.
		if (!result.equals("-1")) {
			getDataPackage(result);
		} else {
			handler.sendEmptyMessage(4);// 返回错误编号
		}
	}
        //处理返回的数据
	@SuppressLint("DefaultLocale")
	private void getDataPackage(String data) {   //验证的结果
		ResultBean resultBean = new ResultBean();
		// An unparseable reply gives 3, a code other than "Y" in any case gives 1, "Y" without a
		// product gives 7 with the server message, and "Y" with a product gives 0.
		ResultBean result = resultBean.jsonStrToObjects(data);
		if (result != null) {
			if (result.getCode().toUpperCase().equals("Y")) {
				productinfo = result.getProductInfo();
				if (productinfo != null) {
					// Stored before message 0 so the share action and the favourites check can
					// read it.
					urlStr = productinfo.getProductImage();
					// The picture arrives separately as message 6, so the text from message 0 can
					// appear first; with no image URL no message 6 is sent and the image view is
					// left as it is.
					singleThreadExecutor.execute(new Runnable() {

						@Override
						public void run() {
							if (urlStr != null && !urlStr.equals("")) {
								Bitmap bitmap = downloadBitmap(urlStr);
								// A failed download or undecodable bytes fall back to the bundled
								// product image.
								if (bitmap == null) {
									bitmap = BitmapFactory.decodeResource(
											getResources(),
											R.drawable.product_img);
								}
								Message msg = Message.obtain();
								msg.obj = bitmap;
								msg.what = 6;
								handler.sendMessage(msg);
							}
						}
					});
					handler.sendEmptyMessage(0);
				} else {
					// Message 7 carries the server text, but the handler only dismisses the
					// progress dialog for it.
					Message msg = handler.obtainMessage();
					msg.what = 7;
					msg.obj = result.getMessage();
					msg.sendToTarget();
				}
			} else {
				handler.sendEmptyMessage(1);
			}
		} else {
			handler.sendEmptyMessage(3);
		}
	}

	/**
	 * Performs a blocking GET and decodes the body only on status 200; any other status or an I/O
	 * error returns null, and BitmapFactory also returns null for bytes it cannot decode.
	 */
	private Bitmap downloadBitmap(String urlStr) {
		Bitmap bitmap = null;
		Log.i("info", urlStr);
		try {
			// get请求
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(urlStr);
			HttpResponse response;
			response = client.execute(get);
			int statusCode = response.getStatusLine().getStatusCode();
			Log.i("info", statusCode + "");
			if (statusCode == 200) {
				// 如果状态码返回是200，则说明请求数据成功，可以对返回的数据进行处理
				byte[] bytes = EntityUtils.toByteArray(response.getEntity());
				Log.i("info", bytes.length + "");
				bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
			client.getConnectionManager().shutdown();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	// 检查网络状态
	private boolean CheckNetworkState() {
		// Connected or connecting on either mobile or Wi-Fi counts as available; mobile is checked
		// first.
		boolean flag = false;
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State mobile = manager.getNetworkInfo(
				ConnectivityManager.TYPE_MOBILE).getState();
		NetworkInfo.State wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
				.getState();
		if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
			flag = true;
		} else if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
			flag = true;
		} else {
			// 没有网络 提示
			// The check runs on the verify thread, so the dialog is built on the main thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showTips();
				}
			});
		}
		return flag;
	}

	// 网络状态提示框
	private void showTips() {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setTitle("网络状态");
			builder.setMessage("当前网络不可用,是否设置网络?");
			builder.setPositiveButton("设置",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(
									Settings.ACTION_WIRELESS_SETTINGS));
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			builder.create();
			builder.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Message codes: 0 genuine product, 1 counterfeit, 2 not a platform code, 3 unparseable reply,
	 * 4 failed verify call, 5 no network, 6 product image, 7 product missing, 8 scan count.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Every message dismisses the progress dialog unless the activity is finishing;
			// dismissing a dialog that is no longer showing has no effect, so later messages such
			// as 6 and 8 pass through here harmlessly.
			if(DetailInfoActivity.this!=null&&!DetailInfoActivity.this.isFinishing()){
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				// 正品
				mZhengShopLayout.setVisibility(View.VISIBLE);
				productNameTV.setText(productinfo.getProductName());
				priceTV.setText("￥" + productinfo.getProductPrice());
				batchIdTV.setText(productinfo.getBatchId());
				standardTV.setText(productinfo.getStandard());
				netAddressTV.setText(productinfo.getCompany());
				netAddressTV.setTextColor(Color.BLUE);
				// Replaces the listener set in onCreate, so tapping the company name opens
				// SearchProductActivity on the company site with a company title.
				final String companyNet = productinfo.getCompanyNet();
				Log.i("info", companyNet);
				netAddressTV.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(DetailInfoActivity.this, SearchProductActivity.class);
						intent.putExtra("url", companyNet);
						intent.putExtra("title", "企业");
						DetailInfoActivity.this.startActivity(intent);
					}
				});
				origin = productinfo.getProductSource();
				function = productinfo.getProductGnmethod();
				companyId = productinfo.getCompanyId();
				batch = productinfo.getBatchId();
				
				// A shop button gets its logo only when an entry with its exact name has a
				// non-empty URL; buy uses the same name-and-URL test.
				list = productinfo.getEshop();
				for (FactoryBeanChild fb : list) {
					if (fb.getEshopName().equals("淘宝")&&!fb.getEshopUrl().isEmpty()) {
						
						taobao.setImageResource(R.drawable.taobao);
					}
					if (fb.getEshopName().equals("京东")&&!fb.getEshopUrl().isEmpty()) {
						
						jingdong.setImageResource(R.drawable.jd_logo);
					}
					if (fb.getEshopName().equals("一号店")&&!fb.getEshopUrl().isEmpty()) {
						
						yihaodian.setImageResource(R.drawable.numone_logo);
					}
				}
				
				mExpandList = productinfo.getProductExtInfo();
				// 扩展信息
				if(mExpandList.size()>0){
					for(int i=0;i<mExpandList.size();i++){
						ExpandInfo info = mExpandList.get(i);
						TextView textView = new TextView(DetailInfoActivity.this);
						textView.setBackgroundResource(R.drawable.rect);
						textView.setGravity(Gravity.CENTER_VERTICAL);
						textView.setPadding((int)(30*getResources().getDisplayMetrics().density), 0, 0, 0);
						textView.setText(info.getName()+":"+info.getValue());
						mExpandLayout.addView(textView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					}
				}
				
				// The scan-count query needs the batch, the company id and the fifth scanned
				// field, so it runs only after a genuine result.
				if (batch != null && companyId != null&&numberString!=null) {
					 dealer(batch, companyId,numberString);
				}
				break;
			case 1:
				Toast.makeText(DetailInfoActivity.this, "假冒", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(DetailInfoActivity.this, "非商品防伪云服务平台的防伪二维码", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(DetailInfoActivity.this, "服务器数据无法解析", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(DetailInfoActivity.this, "验证请求超时", Toast.LENGTH_SHORT).show();
				break;
			case 5:
				Toast.makeText(DetailInfoActivity.this, "请连接网络", Toast.LENGTH_SHORT).show();
				break;
			case 6:
				Bitmap tagBitmap = (Bitmap) msg.obj;
				if (tagBitmap != null) {
					productImgIV.setImageBitmap(tagBitmap);
				} else {
					productImgIV.setImageResource(R.drawable.product_img);
				}
				break;
			//统计验证次数
			case 8:
				// count is compared as text: "1" is the first-scan case, "2" and "3" turn the
				// panel yellow, and anything else, e.g. "4" or "12", turns it red.
				if(count.equals("1")){
				    scanState.setText("恭喜你买到正品");
				    scanCount.setText("商品被扫描"+count+"次");
				    scanTime.setText("该商品已于"+firstTime+"被认证");	    
				}else if (count.equals("2")||count.equals("3")) {
				    //在2到3次之间的为黄色，背景色为黄色
					scanCount.setText("商品被扫描"+count+"次");
				    scanTime.setText("该商品已于"+firstTime+"被认证");
				    scanState.setText(productinfo.getProductName()+"君已经失身啦(*^__^*)");
				    mShopLayout.setBackgroundColor(Color.parseColor("#FFCC00"));
				}else {
				    //大于3次则为假冒，背景色为红色
					scanCount.setText("商品被扫描"+count+"次");
				    scanTime.setText("该商品已于"+firstTime+"被认证");
				    scanState.setText(productinfo.getProductName()+"君已经失身啦(*^__^*)");
					mShopLayout.setBackgroundColor(Color.parseColor("#FF0000"));
				}
				break;
			case 7:
				break;
			}
		}

	};

	@Override
	public void onClick(View v) {
		// The favourites, other-products and shop actions check state set by message 0, as they
		// can be tapped before verification finishes; the introduction screen then receives null
		// extras.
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
			// Once a comment is recorded through onActivityResult only a notice is shown;
			// otherwise CommentActivity opens with request code 1, and the stored login state is
			// read but only logged.
			if(isComent){
				showComentTip(DetailInfoActivity.this);
			}else {
				mLoginPreferences = getSharedPreferences("loginState", MODE_PRIVATE);
				boolean loginState = mLoginPreferences.getBoolean("loginState", false);
				Log.e("loginState", loginState+"");
					Intent intent = new Intent(this, CommentActivity.class);
		            intent.putExtra("batch", batch);
		            intent.putExtra("tag", "1");
		            intent.putExtra("isComent", isComent);
					startActivityForResult(intent,1);
			}
			break;
		case R.id.continueVerifyTV:
			finish();
			break;
		case R.id.buyProduct:
			// A null list shows the no-link toast, while an empty list does nothing.
			if(list!=null){
				if (list.size()>0) {
					BuyProductDialog.showUrlDialog(this, list);
				}
			}else {
				Toast.makeText(this, "商品暂无购买链接", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.cupboardLayout:
			if (productinfo != null) {
				saveCupBoard(productinfo);
			}else {
				Toast.makeText(this, "商品为空", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.introduceLayout:
			Intent intent = new Intent(this, IntroduceActivity.class);
			intent.putExtra("origin", origin);
			intent.putExtra("function", function);
			startActivity(intent);
			break;
		case R.id.otherProductLayout:
			if (companyId != null) {
				intent = new Intent(this, ProductDisplayActivity.class);
				intent.putExtra("companyId", companyId);
				Log.e("companyId", companyId);
				startActivity(intent);
			}else {
				Toast.makeText(this, "该商店暂无其他商品", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.netAddressTV:
			break;
		case R.id.taobao:
			buy("淘宝", list,this);
			break;
		case R.id.yihaodian:
			buy("一号店", list,this);
			break;
		case R.id.jingdong:
			buy("京东", list,this);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Picks the first entry whose name equals shopName and whose URL is non-empty and passes it as
	 * "name@url" to BuyProductDialog.buyProduct; with no match nothing happens.
	 */
	private void buy(String shopName,List<FactoryBeanChild> list,Context context){
		String result = null;
		// Before a genuine result there is no shop list, and the tap is ignored.
		if (list == null) {
			return;
		}
		for (FactoryBeanChild fb : list) {
			if(shopName.equals(fb.getEshopName())&&!fb.getEshopUrl().isEmpty()){
				result = fb.getEshopName()+"@"+fb.getEshopUrl();
				break;
			}
		}
		if(result!=null&&!result.isEmpty()){
			BuyProductDialog.buyProduct(context, result);
		}
	}
	/**
	 * Favourites are keyed by image URL: a product without one is refused, and an existing row
	 * with the same imagePath is reported as already added. The shop list is stored beside it as
	 * Gson JSON.
	 */
	private void saveCupBoard(ProductInfo productInfo) {
		try {
			if (productInfo.getProductImage() == null
					|| productInfo.getProductImage().equals("")) {
				Toast.makeText(this, "该商品没有商品图片，无法添加收藏夹", Toast.LENGTH_SHORT).show();
				return;
			}
			Cursor dataCursor = dbManager.queryData2Cursor(
					"select * from cupboard where imagePath=?",
					new String[] { productInfo.getProductImage() });
			if (dataCursor.getCount() == 0) {
				List<FactoryBeanChild> childList = productInfo.getEshop();
				Gson gson = new Gson();
				String jsonString = gson.toJson(childList);
				Long insertNumber = dbManager
						.insertDataBySql(
								"insert into cupboard (imagePath,eshop) values (?,?)",
								new String[] { productInfo.getProductImage(),
										jsonString });
				// A returned row id of 0 counts as failure; exceptions from the database are only
				// logged.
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
	private void showComentTip(Context context){
		// Kept in dialog2, which setDialog also uses, so the buttons there dismiss whichever
		// dialog was assigned last.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("亲，您以对此商品评论过了");
		dialog2 = builder.create();
		dialog2.show();
	}

	private void showShare() {
		// The share title is whatever the product name view shows at that moment, and the image is
		// urlStr, which stays null until a genuine product is stored.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.icon, getString(R.string.app_name));
		// 标题
		oks.setTitle(productNameTV.getText().toString());
		// 标题的网络链接
		oks.setTitleUrl("http://www.app.example/identify.jsp");
		// 分享链接
		oks.setUrl("http://www.app.example/identify.jsp");
		oks.setSite(getString(R.string.app_name));
		oks.setComment("新推出的正品扫货神器 ， 朋友们都说好 ， 快去看看吧 ！下载地址：http://www.app.example/identify.jsp");
		oks.setText("新推出的正品扫货神器 ， 朋友们都说好 ， 快去看看吧 ！下载地址：http://www.app.example/identify.jsp");
		// imageUrl是图片的网络路径
		oks.setImageUrl(urlStr);
		// 启动分享菜单
		oks.show(this);
	}

	private void setDialog() {
		// The chosen search URL lives in urlString; the buy button acts only after a choice has
		// set it, and both buttons clear it so the next dialog starts empty.
		AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.Theme_Transparent);
	    final View view = LayoutInflater.from(this).inflate(R.layout.dialog_search_handle, null);
	    builder.setView(view);
		
		RadioGroup radio = (RadioGroup) view.findViewById(R.id.radiogroup);
		Button buyButton = (Button) view.findViewById(R.id.buy);
		ImageView imageView = (ImageView) view.findViewById(R.id.close);
		radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// urlString is set only when the checked button's text is exactly "谷歌" or "百度",
				// and only once verification has given a product. Other labels leave the previous
				// value.
				int radioButtonId = group.getCheckedRadioButtonId();
				
				RadioButton checkedRadio = (RadioButton) view.findViewById(radioButtonId);
				if (productinfo == null) {
					return;
				}
				if (checkedRadio.getText().equals("谷歌")) {
					urlString="https://www.google.com.hk/?gws_rd=cr,ssl#newwindow=1&q="+productinfo.getProductName();
				}else if (checkedRadio.getText().equals("百度")) {
					urlString="http://www.baidu.com/s?wd="+productinfo.getProductName();
				}
			}
		});
		buyButton .setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(urlString!=null){
					buyProduct(urlString);
					// dialog2 is assigned at the end of setDialog before the dialog is shown, so a
					// tap here refers to this dialog.
					dialog2.dismiss();
					urlString = null;
				}
				
			}
		});
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog2.dismiss();
				urlString = null;
			}
		});
		dialog2 = builder.create();
		dialog2.show();
	}


    //搜索商品的设定方法
	public void buyProduct(String url) {
		// Unlike the company link, no title extra is passed.
		Intent intent = new Intent(this, SearchProductActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database handle obtained in onCreate.
		dbManager.close();
	}
    
	//查询扫描次数
	public void dealer(final String batchNumber,final String companyId,final String number) {
		
		Gson gson = new Gson();
		final String jsonStr = gson.toJson(new Dealer(batchNumber,"1",companyId,number));
		Log.e("jsonstr", jsonStr);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				List<ParamBean> params = new ArrayList<ParamBean>();
				ParamBean paramb = new ParamBean();
				paramb.setKey("jsonParam");
				paramb.setValue(jsonStr);
				params.add(paramb);
				// With no network the query is skipped after the check's toast, and no message is sent.
				if(CheckNetException.CheckNetworkState(DetailInfoActivity.this)){
					String url = UrlAccessUtils.testServerIp+UrlAccessUtils.scanCountPoint;
					String str = WebService.InvokeWebServiceMethod(UrlAccessUtils.scanCountMethod, params, UrlAccessUtils.namespace, url);
					// A null reply is skipped like a failed count.
					if (str == null) {
						return;
					}
					try {
						JSONObject object =  new JSONObject(str);
						// Only a reply with code 1 updates count and firstTime and posts message
						// 8; other codes, missing keys and malformed JSON are just logged.
						if (object.getInt("code")==1) {
							// Written on this worker thread and read by the handler on the main
							// thread after message 8.
							count = object.getString("count");
							firstTime = object.getString("firstTime");
							Log.e("fff", count+firstTime);
							handler.sendEmptyMessage(8);
						}else {
							Log.e("统计失败", "统计失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 1 (CommentActivity) with result code 1 updates isComent; other results
		// leave it unchanged.
		if(requestCode==1&&resultCode==1){
			isComent = data.getBooleanExtra("isComent", false);
		}
	}
}
