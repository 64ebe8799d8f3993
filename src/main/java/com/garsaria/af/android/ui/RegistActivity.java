/*
 * Registration screen that collects a phone number, a password typed twice, an SMS code and a
 * locally drawn image captcha. A correct captcha starts a 60-second button countdown and asks the
 * server to send an SMS code. The register button validates the fields in order, then a worker
 * thread sends the data as JSON to a web service. The worker stores the text to show in
 * loginResult and posts message 1 or -1 to mHandler, which runs on the UI thread. Message 1 closes
 * the screen, and -1 keeps it open for another try.
 */
package com.garsaria.af.android.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garsaria.af.android.R;
import com.garsaria.af.android.model.ParamBean;
import com.garsaria.af.android.model.RegistBean;
import com.garsaria.af.android.util.CheckNetException;
import com.garsaria.af.android.util.CodeUtils;
import com.garsaria.af.android.util.CountUtils;
import com.garsaria.af.android.util.LoginRegistUtils;
import com.garsaria.af.android.util.UrlAccessUtils;
import com.garsaria.af.android.webservice.WebService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends Activity implements View.OnClickListener {
	
	private EditText mPhoneNumber, mPassword, mConfirPassword, identifyingCode, et_phoneCode;
	private Button mRegistBtn, mGetIdentifyingCode;
	private LinearLayout backLayout;
	private SharedPreferences mSharedPreferences, mLoginStatePreferences;
	
	private String number = null, phonePwd = null, confirPassword = null;
	private String identifyingCodeString; //验证码
	
	/**
	 * Written by worker threads just before they post a message, and read by the handler on the UI
	 * thread.
	 */
	private String loginResult;
	private ProgressDialog progressDialog;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * handleMessage runs on the UI thread. Case 1 toasts and finishes; -1 toasts and stays. Both
	 * cases dismiss the dialog shown before the request.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			
			case 1:
				progressDialog.dismiss();
				Toast.makeText(RegistActivity.this, loginResult, Toast.LENGTH_SHORT).show();
				finish();
				break;

			case -1:
				progressDialog.dismiss();
				Toast.makeText(RegistActivity.this, loginResult, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	private ImageView iv_showCode;
	/**
	 * Text of the captcha on screen; it is read right after createBitmap in both places, so input
	 * is checked against the current image.
	 */
	private String realCode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_user);
		mSharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
		mLoginStatePreferences = getSharedPreferences("loginState", Context.MODE_PRIVATE);
		
		intinView();
	}

	private void intinView() {
		mPhoneNumber = (EditText) findViewById(R.id.phoneNumber);
		mPassword = (EditText) findViewById(R.id.phonePassword);
		mConfirPassword = (EditText) findViewById(R.id.phoneConfirPassword);
		identifyingCode = (EditText) findViewById(R.id.identifyingCode);
		mGetIdentifyingCode = (Button) findViewById(R.id.getIdentifyingCode);
		mRegistBtn = (Button) findViewById(R.id.regist);
		backLayout = (LinearLayout) findViewById(R.id.backLayout);
		et_phoneCode = (EditText) findViewById(R.id.et_phoneCodes);
		iv_showCode = (ImageView) findViewById(R.id.iv_showCode);

		// 显示图形验证码
		iv_showCode.setImageBitmap(CodeUtils.getInstance().createBitmap());

		// 获取生成到的验证码
		realCode = CodeUtils.getInstance().getCode();
		
		iv_showCode.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		mRegistBtn.setOnClickListener(this);
		mGetIdentifyingCode.setOnClickListener(this);
		
		// Built once and reused for every attempt; because it is cancelable, the user can close it
		// while the worker is still running.
		progressDialog = new ProgressDialog(RegistActivity.this);
		progressDialog.setTitle("");
		progressDialog.setMessage("正在注册，请稍候！");
		progressDialog.setCancelable(true);
		progressDialog.setIndeterminateDrawable(progressDialog.getContext().getResources().getDrawable(R.drawable.progressdialog));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLayout:
			finish();
			break;
		case R.id.iv_showCode:
			// 直接调用工具类里面的方法即可
			iv_showCode.setImageBitmap(CodeUtils.getInstance().createBitmap());
			realCode = CodeUtils.getInstance().getCode();
			break;
			
		case R.id.getIdentifyingCode:
			
 String phoneCode = et_phoneCode.getText().toString();
 number = mPhoneNumber.getText().toString().trim();
 // The captcha check ignores case. The countdown and the SMS request run only for a mobile
 // number and a matching captcha.
 if (!LoginRegistUtils.IsHandset(number)) {
	Toast.makeText(RegistActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
 } else if (phoneCode.equalsIgnoreCase(realCode)) {

	// 开始倒计时
	CountUtils timeCountUtil = new CountUtils(this, 60 * 1000, 1000,
					mGetIdentifyingCode);
	timeCountUtil.start();
	// Runs in the background, and its reply is never checked; the countdown continues even if the
	// request fails.
	getIndentyNumber(number);

} else {
	Toast.makeText(RegistActivity.this, "请输入正确图形验证码",
			Toast.LENGTH_SHORT).show();
}

			break;

		case R.id.regist:
			number = mPhoneNumber.getText().toString().trim();
			phonePwd = mPassword.getText().toString().trim();
			confirPassword = mConfirPassword.getText().toString().trim();
			identifyingCodeString = identifyingCode.getText().toString().trim();
			// The checks run in order and the first failure shows its tip and returns. Empty or
			// mismatched fields never reach the network.
			if (!LoginRegistUtils.IsHandset(number)) {
				Toast.makeText(RegistActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				return;
			} else if (!LoginRegistUtils.IsPasswLength(phonePwd)) {
				Toast.makeText(getApplicationContext(), "密码长度必须大于6位",
						Toast.LENGTH_SHORT).show();
				return;
			} else if (!phonePwd.equals(confirPassword)) {
				Toast.makeText(getApplicationContext(),
						"两次密码输入不一样", Toast.LENGTH_SHORT).show();
				return;
			} else if (identifyingCodeString.length() <= 0) {
				Toast.makeText(getApplicationContext(), "请输入验证码",
						Toast.LENGTH_SHORT).show();
				return;
			}
			String imei = getImei();
			// Shown before the worker starts and dismissed by a handler message, or by the worker
			// itself when the network check fails (that check shows its own tip).
			progressDialog.show();
			regist(number, phonePwd, identifyingCodeString, imei);
			break;
		default:
			break;
		}
	}

	private void regist(final String phone, final String password,
			final String smsCheckCode, final String imei) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The RegistBean is turned into a JSON string and sent as the single parameter
				// keyed "jsonParam".
				Gson gson = new Gson();
				
				RegistBean registbean = new RegistBean(phone, password, smsCheckCode, imei);
				String jsonStr = gson.toJson(registbean);
				
				List<ParamBean> params = new ArrayList<ParamBean>();
				ParamBean paramb = new ParamBean();
				paramb.setKey("jsonParam");
				paramb.setValue(jsonStr);
				params.add(paramb);
				//检测网络
				 if(CheckNetException.CheckNetworkState(RegistActivity.this)){
					String urlStr = UrlAccessUtils.testServerIp + UrlAccessUtils.registPoint;
					String response = WebService.InvokeWebServiceMethod(UrlAccessUtils.registMethod,
							params, "http://action.web.service.example", urlStr);
					Log.i("info", response);
					// The string "-1" is treated as a failed call. Otherwise the reply must be
					// JSON: code "1" posts message 1 with the server's message; any other code
					// posts -1 with that message. A parse error posts -1 with a fixed
					// connection-failed text. For example, {"code":"1","message":"ok"} shows "ok"
					// and closes the screen.
					if (!response.equals("-1")) {
						JSONObject object;
						try {
							object = new JSONObject(response);
							if (object.getString("code").equals("1")) {
								loginResult = object.getString("message");
								mHandler.sendEmptyMessage(1);
							} else {
								loginResult = object.getString("message");
								mHandler.sendEmptyMessage(-1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							loginResult = "与服务器连接失败";
							mHandler.sendEmptyMessage(-1);
						}
					} else {
						loginResult = "与服务器连接失败";
						mHandler.sendEmptyMessage(-1);
					}
					Log.e("str", response);
				} else {
					progressDialog.dismiss();
				}
				
			}
		}).start();
	}

	private void getIndentyNumber(final String phoneNumber){
		new Thread(new Runnable() {
			@Override
			public void run() {
						// Uses the same "jsonParam" wrapping as regist, but the body holds only
						// phoneNumber, and the namespace comes from UrlAccessUtils.
						JSONObject object = new JSONObject();
						try {
							object.put("phoneNumber", phoneNumber);
							String jsonStr = object.toString();
							
							List<ParamBean> params = new ArrayList<ParamBean>();
							ParamBean paramb = new ParamBean();
							paramb.setKey("jsonParam");
							paramb.setValue(jsonStr);
							
							Log.i("info", jsonStr);
							
							params.add(paramb);
									//检测网络
					if(CheckNetException.CheckNetworkState(RegistActivity.this)){
					String urlStr = UrlAccessUtils.testServerIp + UrlAccessUtils.smsPoint;
					// The reply is discarded, and no message is posted, so the user gets no
					// feedback either way.
					WebService.InvokeWebServiceMethod(UrlAccessUtils.smsMethod,
							params, UrlAccessUtils.namespace, urlStr);
					}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
			}
		}).start();
	}
	
	/**
	 * The device id from TelephonyManager is sent as the imei field of the registration.
	 */
	private String getImei() {
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}
	
	private void setLoginState() {
		SharedPreferences.Editor loginEditor = mLoginStatePreferences.edit();
		loginEditor.putBoolean("loginState", true);
		// commit writes synchronously on the calling thread and returns whether the write
		// succeeded; the result is ignored here.
		loginEditor.commit();
	}
}
