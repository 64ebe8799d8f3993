/*
 * Handles sign-in in two ways: a phone number and password checked by a web service on a
 * background thread, or QQ/WeChat authorization through ShareSDK. Phone login posts its outcome to
 * mHandler on the main thread. On success, mHandler stores the number and password in the "user"
 * preferences, sets the "loginState" flag and finishes. Third-party results arrive through the
 * PlatformActionListener callbacks and are forwarded to handleMessage through UIHandler using the
 * MSG_ codes. There, MSG_LOGIN stores the icon URL and nickname and sets the same login flag. The
 * "remberpassword" flag decides whether saved credentials are filled back into the fields at
 * creation.
 */
package com.garsaria.af.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.garsaria.af.android.R;
import com.garsaria.af.android.model.ParamBean;
import com.garsaria.af.android.util.CheckNetException;
import com.garsaria.af.android.util.LoginRegistUtils;
import com.garsaria.af.android.util.UrlAccessUtils;
import com.garsaria.af.android.webservice.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements Handler.Callback,View.OnClickListener,PlatformActionListener,CompoundButton.OnCheckedChangeListener{

	/**
	 * Codes sent through UIHandler and dispatched in handleMessage(Message). They are separate
	 * from the 1 / -1 codes that mHandler uses for phone login.
	 */
	private static final int MSG_LOGIN = 2;
	
	private static final int MSG_USERID_FOUND = 1;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR = 4;
	private static final int MSG_AUTH_COMPLETE = 5;
	
	
	private LinearLayout backLayout;
	private TextView forgetPasswordTV;
	private TextView registTV;
	private TextView loginTV;
	private TextView mPhoneNum;
	private TextView mPassword;  //登陆密码
	private CheckBox rememberPasswordCB;
	private SharedPreferences mSharedPreferences;
	private SharedPreferences mLoginRemberPassword;
	private SharedPreferences mLoginStatePreferences;
	private AlertDialog dialog;
	private ImageView mQQLogin;
	private ImageView mWeiLogin;
	/**
	 * number and phonePwd are captured when login is clicked and read later by mHandler once the
	 * server reports success, so they must be assigned before login(String, String) starts.
	 */
	private String number = null;  //登陆的手机号
	private String phonePwd = null; //手机输入的密码;	
	private String nikeName = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initialized before any Platform is created in onClick, and paired with stopSDK in
		// onDestroy.
		ShareSDK.initSDK(this);
		setContentView(R.layout.activity_login);
		inint();
		
		
		
	}
	
	/**
	 * Must run after setContentView, because findViewById needs the inflated layout. It opens the
	 * three preference files, binds the click listeners, then refills the fields if remembering is
	 * on.
	 */
	private void inint(){
		mSharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
		mLoginStatePreferences = getSharedPreferences("loginState",Context.MODE_PRIVATE);
		mLoginRemberPassword = getSharedPreferences("remberpassword", Context.MODE_PRIVATE);
		registTV = (TextView)findViewById(R.id.registTV);
		loginTV = (TextView)findViewById(R.id.loginTV);
		forgetPasswordTV = (TextView)findViewById(R.id.forgetPasswordTV);
		backLayout = (LinearLayout)findViewById(R.id.backLayout);
		mPhoneNum = (TextView)findViewById(R.id.phoneNum);
		mPassword = (TextView)findViewById(R.id.password);
		mQQLogin = (ImageView)findViewById(R.id.qqLogin);
		mWeiLogin = (ImageView)findViewById(R.id.weiLogin);
		mQQLogin.setOnClickListener(this);
		mWeiLogin.setOnClickListener(this);
		registTV.setOnClickListener(this);
		loginTV.setOnClickListener(this);
		forgetPasswordTV.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		
		// This flag is written by onCheckedChanged and defaults to false, so the fields stay empty
		// until it has been saved as true. The phone field is filled from "nikeName", which phone
		// login sets to the number but third-party login overwrites with the platform user name.
		boolean isChecked = mLoginRemberPassword.getBoolean("isChecked", false);
		if (isChecked) {
			String password = mSharedPreferences.getString("phonePwd", "");
			if (!(password == null)) {//判断是否为空
				mPhoneNum.setText(mSharedPreferences.getString("nikeName", ""));
				mPassword.setText(password);
			}
		}
		
		
		getActionBar().hide();
		
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLayout:  //返回
			finish();
			break;
		case R.id.registTV:	//注册
			Intent intent = new Intent(LoginActivity.this,RegistActivity.class);
			startActivity(intent);
			break;
			
		case R.id.forgetPasswordTV:  //忘记密码
			Intent forgetIntent = new Intent(LoginActivity.this,FindPwByPhoneActivity.class);
			startActivity(forgetIntent);
			break;
		case R.id.loginTV: //登陆操作  
			// 用户名匹配,密码是否匹配(也可以通过网络请求从而确定用户名,密码是否匹配)
			number = mPhoneNum.getText().toString().trim();
			phonePwd = mPassword.getText().toString().trim();
			// 判断用户输入的用户信息位数以及是否规范
			if (!LoginRegistUtils.IsHandset(number)) {
				Toast.makeText(LoginActivity.this, "请输入正确的手机号码",
						Toast.LENGTH_SHORT).show();
			} else if (!LoginRegistUtils.IsPasswLength(phonePwd)) {
				Toast.makeText(LoginActivity.this, "密码长度必须大于6位",
						Toast.LENGTH_SHORT).show();
			} else {

				login(number, phonePwd); // 网络请求用户信息				
				// The keyboard is closed right after the thread starts. The request runs
				// asynchronously, so this step does not wait for the reply.
				closeSoftInput(); //关闭软键盘
			}

			break;
		case R.id.qqLogin:
			// Authorization starts only when CheckNetworkState returns true.
			if (CheckNetException.CheckNetworkState(LoginActivity.this)) {
				authorize(new QQ(this));
			}
			break;
		case R.id.weiLogin:
			if (CheckNetException.CheckNetworkState(LoginActivity.this)) {
				authorize(new Wechat(this));
			}
			break;
		}
	}
	
	/**
	 * If the platform already holds a valid authorization with a non-empty user id, the SDK flow
	 * is skipped and MSG_LOGIN is posted directly. Otherwise showUser runs, and its result comes
	 * back through onComplete, onError or onCancel.
	 */
	private void authorize(Platform plat) {
		if (plat.isValid()) {
			String userId = plat.getDb().getUserId();		
			if (!TextUtils.isEmpty(userId)) {
				UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
				login(plat, userId, null);
				return;
			}
		}
		// The listener must be set before showUser, or the callbacks would not reach this
		// activity.
		plat.setPlatformActionListener(this);
		// true不使用SSO授权，false使用SSO授权
		plat.SSOSetting(false);
	    // 获取用户资料
		plat.showUser(null);
	}
	
	
	/**第三方平台登陆，交给UIHandler保存用户信息*/
	private void login(Platform plat, String userId,HashMap<String, Object> userInfo){
	
		// handleMessage reads the user name and icon from the platform's own database, so only the
		// Platform object travels in the message.
		Message msg = new Message();
		msg.what = MSG_LOGIN;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}
	
	
	private void checkFindPwWay(){
		View view = getLayoutInflater().inflate(R.layout.dialog_find_password, null);
		Button byPhoneBtn = (Button) view.findViewById(R.id.byPhoneBtn);
		byPhoneBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
				Intent intent = new Intent(LoginActivity.this,FindPwByPhoneActivity.class);
				startActivity(intent);
			}
		});
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		dialog = builder.create();
		dialog.show();
	}
	
	/**手机号登陆，通过网络请求验证用户信息*/
	private void login(final String phone,final String password){
		// The web service call runs off the main thread. Its result comes back to the UI only
		// through mHandler messages.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The request body is a JSON object like
					// {"cellPhoneNumber":"…","password":"…"}, sent as the single parameter
					// "jsonParam".
					JSONObject object = new JSONObject();
					object.put("cellPhoneNumber", phone);
					object.put("password", password);// 将用户要输入的信息传入参数				
					String jsonStr = object.toString();
					
					List<ParamBean> params = new ArrayList<ParamBean>();
					ParamBean paramb = new ParamBean();
					paramb.setKey("jsonParam");
					paramb.setValue(jsonStr);
					params.add(paramb);		
					
					// When the network check fails, no message is posted to mHandler.
					if(CheckNetException.CheckNetworkState(LoginActivity.this)){
						String url=new StringBuilder().append(UrlAccessUtils.testServerIp).append(UrlAccessUtils.loginPoint).toString();				
						String str = WebService.InvokeWebServiceMethod(UrlAccessUtils.loginMethod, params, UrlAccessUtils.namespace, url); //第一个参数为webs中的方法名
						Log.i("info", str);
						//获取了方法的返回值
						Message msg = Message.obtain();
						// A reply of "-1" is shown as a connection failure. Any other reply is
						// parsed as JSON: "code" "1" maps to what=1, and anything else maps to -1
						// with the server's "message". For example, {"code":"0","message":"x"}
						// only toasts "x".
						if ("-1".equals(str)) {
							msg.what = -1;
							msg.obj = "与服务器连接失败";
						}else {
							JSONObject obj = new JSONObject(str);
							if("1".equals(obj.getString("code"))){
								msg.what = 1;
								msg.obj = obj.getString("message"); // 登陆成功的提示信息
							}else {
								msg.what = -1;
								msg.obj = obj.getString("message");
							}
						}
						mHandler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mHandler.sendMessage(mHandler.obtainMessage(-1, "与服务器连接失败"));
				}
			}
		}).start();
	}

	/**
	 * This Handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs on the UI thread and may show toasts and finish the activity.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String message = (String) msg.obj;
			switch (msg.what) {
			case 1:
				Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
				// The credentials are committed before setLoginState and finish, so they are
				// already stored when the next screen reads preferences.
				SharedPreferences.Editor  editor = mSharedPreferences.edit();
				editor.putString("nikeName", number);
				editor.putString("phonePwd", phonePwd);
				editor.commit();
				//登录成功后改变登录状态
				setLoginState();
				finish();
				break;
			case -1:
				Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	 @Override
	    protected void onDestroy() {
	    	// Releases the SDK that was initialized in onCreate.
	    	ShareSDK.stopSDK(this);
	    	super.onDestroy();
	    }

	    /**
	     * Only ACTION_USER_INFOR results are acted on; other actions are ignored. Each result is
	     * posted to UIHandler so the toast and finish run in handleMessage.
	     */
	    public void onCancel(Platform platform, int action) {
		    if (action == Platform.ACTION_USER_INFOR) {
			    UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
		    }
	    }

	    @SuppressWarnings("unchecked")
		public void onComplete(Platform platform, int action,
			    HashMap<String, Object> userInfo) {
		    if (action == Platform.ACTION_USER_INFOR) {
			    UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
			    // MSG_AUTH_COMPLETE is queued before MSG_LOGIN. So the finish and the success
			    // toast are handled first, then the platform's name and icon are saved.
			    login(platform, platform.getDb().getUserId(), userInfo);
		    }
	    }

	    public void onError(Platform platform, int action, Throwable t) {
		    if (action == Platform.ACTION_USER_INFOR) {
			    UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
		    }
		    // The trace is printed for every action, not only for user-info requests.
		    t.printStackTrace();
	    } 	       
	    
	    public boolean handleMessage(Message msg) {
	    	switch(msg.what) {
			    case MSG_USERID_FOUND: {
				    Toast.makeText(LoginActivity.this, "没有发现新用户", Toast.LENGTH_SHORT).show();
			    }
			    break;
			    /**登陆成功*/
			    case MSG_LOGIN: {
				    Platform plat = (Platform) msg.obj;
				    // Requires a platform name. No password is stored on this path; only the icon
				    // URL and user name are saved before the login flag is set.
				    if(plat.getName()!=null){
				    		
					String iconUrl = plat.getDb().getUserIcon();
					String nikeName = plat.getDb().getUserName();
				    	SharedPreferences.Editor  editor = mSharedPreferences.edit();
				    	editor.putString("iconUrl", iconUrl);
				    	editor.putString("nikeName",nikeName);
	    				editor.commit();
	    				//微信号是qq登陆修改登陆状态
	    				setLoginState();
	   					Log.e("MSG_LOGIN", "MSG_LOGIN");  				
				    }
			    }
			    break;
			    case MSG_AUTH_CANCEL: {
				    Toast.makeText(LoginActivity.this, "取消授权", Toast.LENGTH_SHORT).show();
			    }
			    break;
			    case MSG_AUTH_ERROR: {
				    Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
			    }
			    break;
			    case MSG_AUTH_COMPLETE: {
			    	finish();
			    	Log.e("complete", "complete");
				    finish();
				    Toast.makeText(LoginActivity.this, "登陆成功", Toast.LENGTH_SHORT).show();
				    
			    }
			    break;
		    }
		    return false;
	    }
	
	    /**登陆状态*/
	    private void setLoginState(){
	    	// Both login paths call this, and nothing in this activity clears the flag again.
	    	SharedPreferences.Editor editor = mLoginStatePreferences.edit();
	    		editor.putBoolean("loginState", true);
	    		editor.commit();
	    }

		/**
		 * Persists the checkbox state to "remberpassword", which inint reads the next time the
		 * activity is created to decide whether to refill the fields.
		 */
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			/**
			 * 保存是否记住密码
			 */
			if (isChecked) {
			
				SharedPreferences.Editor editor = mLoginRemberPassword.edit();
				editor.putBoolean("isChecked", true);
				editor.commit();
			} else {
			
				SharedPreferences.Editor editor = mLoginRemberPassword.edit();
				editor.putBoolean("isChecked", false);
				editor.commit();
			}
		}
	    
	    
	    
	    //发出登陆请求后关闭软键盘
	    private void closeSoftInput() {
			// toggleSoftInput toggles the keyboard rather than forcing it hidden, and it is called
			// only when the input method manager reports being active.
			InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
}
