/*
 * Registers the user with a SOAP web service, stores the returned credentials in GlobalVar, then
 * opens and logs in an XMPP connection if none is live. doInBackground turns each outcome into an
 * integer code, and onPostExecute maps that code to logging, a toast, or restarting MsgService.
 * The codes are 0 for success, 3 for rejected credentials, 4 when the server answered "-1" or the
 * XMPP connection failed, 5 for any other exception, and 6 for registration failure.
 */
package com.garsaria.af.android.Async;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.garsaria.af.android.model.LoginConfig;
import com.garsaria.af.android.model.ParamBean;
import com.garsaria.af.android.model.UserInfo;
import com.garsaria.af.android.service.MsgService;
import com.garsaria.af.android.util.GlobalVar;
import com.garsaria.af.android.util.UrlAccessUtils;
import com.garsaria.af.android.util.XmppConnectionManager;
import com.garsaria.af.android.webservice.WebService;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.XMPPError;

public class LoginTask extends AsyncTask<String, Integer, Integer> {

	private Context mContext;
	private LoginConfig loginConfig;

	public LoginTask(Context context) {
		mContext = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(String... jsonParams) {
		try {
			List<ParamBean> params = new ArrayList<ParamBean>();
			ParamBean pb = new ParamBean();
			pb.setKey("jsonParam");
			// Only the first argument is used. Executing with no arguments makes this index throw,
			// and the catch then returns 5.
			pb.setValue(jsonParams[0]);
			Log.i("info",jsonParams[0]);
			params.add(pb);
			Log.i("info",UrlAccessUtils.EndPoint2);
			String returnStr = WebService.InvokeWebServiceMethod(
					"mobileRegister", params, UrlAccessUtils.namespace,
					UrlAccessUtils.EndPoint2);
			if (returnStr.equals("-1")) {
				Log.i("LoginTask", returnStr);
				return 4;
			}
			UserInfo userInfo = new UserInfo().jsonStrToObjects(returnStr);
			// Code "1" marks success. The user id and password saved here become the XMPP login
			// used below and in init.
			if (userInfo != null && userInfo.getCode().equals("1")) {//成功
				// 保存JID用户名
				GlobalVar.mJid = userInfo.getUser().getUserId();
				Log.i("LoginTask：","用户名:" + GlobalVar.mJid);
				// 保存密码
				GlobalVar.mPwd = userInfo.getUser().getPassWord();
				// 判断用户是否为管理员
				GlobalVar.isManager = userInfo.getUser().isManager();
			} else {//失败
				Log.i("LoginTask", "用户注册失败");
				return 6;
			}
			XMPPConnection connection = XmppConnectionManager.getInstance()
					.getConnection();
			// An already connected session is reused without logging in again, so the new
			// credentials only take effect once that session drops.
			if (connection ==  null || !connection.isConnected()) {// 如果没有连接
				// init must run before the manager's init because it builds the loginConfig passed
				// there.
				init();
				XmppConnectionManager.getInstance().init(loginConfig);
				connection = XmppConnectionManager.getInstance().getConnection();
				connection.connect();
				connection.login(GlobalVar.mJid, GlobalVar.mPwd);
				Presence presence = new Presence(Presence.Type.available);
				connection.sendPacket(presence);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof XMPPException) {
				XMPPException exception = (XMPPException) e;
				XMPPError error = exception.getXMPPError();
				int errorCode = 0;
				if (error != null) {
					errorCode = error.getCode();
				}
				// Both 401 and 403 are treated as a wrong account or password. A missing XMPPError
				// leaves code 0 and so gives 4.
				if (errorCode == 401) {// 账号名或密码错误
					return 3;
				} else if(errorCode == 403) {
					return 3;
				}
				else {// 连接失败
					return 4;
				}
			} else {// 未知错误
				return 5;
			}
		}
		return 0;
	}

	@Override
	protected void onPostExecute(Integer result) {
		switch (result) {
		case 0:
			Log.i("LoginTask","登录成功");
			Intent chatServer = new Intent(mContext, MsgService.class);
			// Stopping first makes the service start afresh even if it was already running.
			mContext.stopService(chatServer);// 先停服务 再开启
			mContext.startService(chatServer);
			break;
		case 3:
			Log.i("LoginTask","账户或者密码错误");
			Toast.makeText(mContext, "账户或者密码错误", Toast.LENGTH_SHORT).show();
			break;
		case 4:
			Log.i("LoginTask","服务器连接失败");
			break;
		case 6:
			Log.i("LoginTask","用户注册失败");
			Toast.makeText(mContext, "用户注册失败", Toast.LENGTH_SHORT).show();
			break;
		// Code 5 lands here and produces no message.
		default:
			break;
		}
		super.onPostExecute(result);
	}

	protected void init() {
		loginConfig = new LoginConfig();
		loginConfig.setXmppHost(UrlAccessUtils.mIP);// 设置服务器地址
		loginConfig.setXmppPort(UrlAccessUtils.mProt);// 设置服务器端口
		loginConfig.setUsername(GlobalVar.mJid);
		loginConfig.setPassword(GlobalVar.mPwd);
		loginConfig.setXmppServiceName("android");// 可以自定义
		loginConfig.setAutoLogin(false);// 是否自动登录
		loginConfig.setNovisible(true);// 上线隐身登录
		loginConfig.setRemember(false);// 是否記住密碼
		loginConfig.setFirstStart(true);
	}
	
}
