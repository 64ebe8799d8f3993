/*
 * Resets a password by phone in two steps on one screen. A tap on the get-code button checks the
 * typed picture captcha against realCode and the phone number, then starts the button's countdown
 * and, on a worker thread, asks the server to send an SMS code. The update button validates the
 * form, shows the progress dialog and runs updatePassword on a worker thread. That thread stores
 * the server's text in loginResult before posting to mHandler, which closes the dialog, toasts the
 * text and finishes the activity on code 1.
 */
package com.garsaria.af.android.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garsaria.af.android.R;
import com.garsaria.af.android.model.ParamBean;
import com.garsaria.af.android.model.RegistBean;
import com.garsaria.af.android.util.CheckNetException;
import com.garsaria.af.android.util.CodeUtils;
import com.garsaria.af.android.util.CountUtils;
import com.garsaria.af.android.util.LoginRegistUtils;
import com.garsaria.af.android.util.UrlAccessUtils;
import com.garsaria.af.android.webservice.WebService;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPwByPhoneActivity extends Activity implements View.OnClickListener {
	private EditText mPhoneNumber;
	private EditText mPassword;
	private EditText mConfirPassword;
	private EditText identifyingCode;
	private EditText et_phoneNum;
	private EditText et_phoneCode;
	private Button mUpdateButton;
	private Button mGetIdentifyingCode;
	private LinearLayout backLayout;
	private ImageView iv_showCode;
	//WebService调用返回
	private String loginResult;
	private ProgressDialog progressDialog;
	private String number = null;
	private String phonePwd = null;
	private String confirPassword = null;
	private String identifyingCodeString;
	/**
	 * Holds the code of the captcha image now on screen. It is set in onCreate and replaced on
	 * each tap of the image, and is compared only when the get-code button is pressed.
	 */
	private String realCode;
	/**
	 * Every message here comes from updatePassword after loginResult has been set, so each one
	 * closes the dialog and shows that text. Only what 1 (server code "1") closes the screen; any
	 * other value keeps the form open for another try.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			progressDialog.dismiss();
			Toast.makeText(FindPwByPhoneActivity.this, loginResult, Toast.LENGTH_SHORT).show();
			if (msg.what == 1) {
				finish();
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password_phone);

		mPhoneNumber = (EditText) findViewById(R.id.phoneNumber);
		mPassword = (EditText) findViewById(R.id.phonePassword);
		mConfirPassword = (EditText)findViewById(R.id.phoneConfirPassword);
		identifyingCode = (EditText) findViewById(R.id.identifyingCode);
		mGetIdentifyingCode = (Button) findViewById(R.id.getIdentifyingCode);
		mUpdateButton = (Button)findViewById(R.id.update);
		backLayout = (LinearLayout) findViewById(R.id.backLayout);
		
		et_phoneCode = (EditText) findViewById(R.id.et_phoneCodes);
		iv_showCode = (ImageView) findViewById(R.id.iv_showCode);
		// 初始化验证码
		iv_showCode.setImageBitmap(CodeUtils.getInstance().createBitmap());
		realCode = CodeUtils.getInstance().getCode();
		
		iv_showCode.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		mUpdateButton.setOnClickListener(this);
		mGetIdentifyingCode.setOnClickListener(this);
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("");
		progressDialog.setMessage("正在修改，请稍候！");
		progressDialog.setCancelable(true);
		progressDialog.setIndeterminateDrawable(progressDialog.getContext().getResources().getDrawable(R.drawable.progressdialog));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLayout:
			finish();
			break;
		case R.id.iv_showCode:// 更新验证码
			// 产生验证码之后，新的验证码首先显示，之后记录其code
			iv_showCode.setImageBitmap(CodeUtils.getInstance().createBitmap());
			realCode = CodeUtils.getInstance().getCode();
			break;
		case R.id.getIdentifyingCode:
			String phoneCode = et_phoneCode.getText().toString();
			number = mPhoneNumber.getText().toString().trim();
			// The comparison ignores case, so a typed "ab3d" passes for the image code "AB3D". A
			// wrong entry does not draw a new captcha; only a tap on the image does.
			if (!phoneCode.equalsIgnoreCase(realCode)) { // 图形验证码输入错误
				Toast.makeText(this, "请输入正确图形验证码", Toast.LENGTH_SHORT)
						.show();
			} else if (!LoginRegistUtils.IsHandset(number)) {
				Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			} else {
				// The countdown starts before the request thread runs, so it also runs when there
				// is no network and nothing is sent.
				CountUtils timeCountUtil = new CountUtils(this, 60000L, 1000L,
						mGetIdentifyingCode);
				timeCountUtil.start();
				getIndentyNumber(number);
			}
			break;
		case R.id.update:
			//找回密码
			number = mPhoneNumber.getText().toString().trim();
			phonePwd = mPassword.getText().toString().trim();
			confirPassword = mConfirPassword.getText().toString().trim();
			identifyingCodeString = identifyingCode.getText().toString().trim();
			
			// The checks run in this order, and the first one that fails shows its toast and
			// leaves onClick, so only one message appears per tap.
			if(!LoginRegistUtils.IsHandset(number)){
				Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if(!LoginRegistUtils.IsPasswLength(phonePwd)){
				Toast.makeText(this, "密码长度必须大于6位", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if(!phonePwd.equals(confirPassword)){
				Toast.makeText(this, "两次密码输入不一样", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The text was trimmed above, so a code made only of spaces counts as empty.
			if(identifyingCodeString.length()<=0){
				Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
				return;
			}			
			progressDialog.show();
			updatePassword(number, phonePwd, identifyingCodeString);
			break;
		default:
			break;
		}

	}
	private void updatePassword(final String phone, final String password, final String smsCheckCode) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<ParamBean> params = new ArrayList<ParamBean>();
				ParamBean paramb = new ParamBean();
				paramb.setKey("jsonParam");
				// The fourth RegistBean argument is null; with Gson's default settings a null
				// field is left out of the JSON string.
				paramb.setValue(new Gson().toJson(new RegistBean(phone, password, smsCheckCode, null)));
				params.add(paramb);
				if (CheckNetException.CheckNetworkState(FindPwByPhoneActivity.this)) {
					String urlStr = UrlAccessUtils.testServerIp + UrlAccessUtils.updatePwdPoint;
					String response = WebService.InvokeWebServiceMethod(UrlAccessUtils.updatePwdMethod,
							params, UrlAccessUtils.namespace, urlStr);
					try {
						JSONObject object = new JSONObject(response);
						loginResult = object.getString("message");
						// The code is read as a string, and org.json's getString turns a number
						// into text. So both {"code":1} and {"code":"1"} post 1, and any other
						// code posts -1 with the server's message.
						mHandler.sendEmptyMessage(object.getString("code").equals("1") ? 1 : -1);
					} catch (JSONException e) {
						// Reached when the reply is not JSON or lacks "message" or "code". A fixed
						// connection-failure text replaces loginResult so the toast still has
						// something to show.
						loginResult = "与服务器连接失败";
						mHandler.sendEmptyMessage(-1);
					}
				} else {
					// No message is posted on this path, so no toast appears and the screen stays
					// open.
					progressDialog.dismiss();
				}
			}
		}).start();
	}

	/**
	 * 
	 * 输入手机号点击获取验证码之后，利用JSON+WebService传输信息
	 */
	private void getIndentyNumber(final String phoneNumber) {
		new Thread(new Runnable() {// 耗时操作另开线程完成
					@Override
					public void run() {
						JSONObject object = new JSONObject();
						try {
							object.put("phoneNumber", phoneNumber);							
							String jsonStr = object.toString();
							List<ParamBean> params = new ArrayList<>();
							ParamBean paramb = new ParamBean();
							paramb.setKey("jsonParam");
							paramb.setValue(jsonStr);
							Log.i("info", jsonStr);
							params.add(paramb);
							//判断网络
							if (CheckNetException.CheckNetworkState(FindPwByPhoneActivity.this)) {
								// 若网络状态正常，则访问指定网址									
								String endPoint = UrlAccessUtils.testServerIp+UrlAccessUtils.smsPoint;
								// The reply is discarded, so the user gets no word on whether the
								// SMS was sent. Without network the call is skipped, also without
								// notice.
								WebService.InvokeWebServiceMethod(
										UrlAccessUtils.smsMethod, params,
										UrlAccessUtils.namespace, endPoint);
							}

						} catch (JSONException e) {

							// Only object.put above can throw this, and the error is just printed;
							// no request is made.
							e.printStackTrace();
						}

					}

				}).start();
	}
}
