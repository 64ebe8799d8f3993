/*
 * Application subclass that publishes itself in the static app field and holds device and login
 * values in static fields. On start, the af.server system property can redirect every server
 * address. It stores the noticePush and dndModel switches in the "settings" preferences and
 * restarts the push login when needed. The static helpers use app, so they work only after
 * onCreate.
 */
package com.garsaria.af.android.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.garsaria.af.android.Async.LoginTask;
import com.garsaria.af.android.model.FeedBackBean;
import com.normetor.price.PriceData;

import org.jivesoftware.smack.XMPPConnection;

/**
 * The application: shared state of the running app and its stored settings.
 */
public class GlobalVar extends Application {

	public static GlobalVar app;
	public static String mJid;
	public static String mPwd;
	public static boolean isManager;
	public static String osVersion;
	public static String phoneModel;
	public static String imei;
	public static String resolution;
	public static String operator;
	public static String version;
	public static String phoneOs = "android";
	public static boolean checkUpdate = true;
	public static boolean mServerStart = false;

	private static final String PREFS = "settings";

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		useServer(System.getProperty("af.server"));
	}

	/**
	 * Points every server address at one machine; the setting is "host:httpPort:xmppPort".
	 * Without it the given addresses stay.
	 */
	private static void useServer(String server) {
		if (server == null || server.length() == 0) {
			return;
		}
		// The value needs at least three colon-separated parts with a numeric third part;
		// otherwise indexing or Integer.valueOf throws during onCreate. For h:8080:5222 the base
		// is http to host h on port 8080 with a trailing slash, every service address is built on
		// it, mIP is h and mProt is 5222.
		String[] part = server.split(":");
		String http = "http://" + part[0] + ":" + part[1] + "/";
		UrlAccessUtils.testServerIp = http;
		UrlAccessUtils.EndPoint = http + "identify/services/AuthenticationService?wsdl";
		UrlAccessUtils.MasEndPoint = http + "services/AuthenticationService?wsdl";
		UrlAccessUtils.EndPoint2 = http + "masfs/services/MobileMessageService?wsdl";
		UrlAccessUtils.mIP = part[0];
		UrlAccessUtils.mProt = Integer.valueOf(part[2]);
		PriceData.server = http + "op/v1_sdk/";
	}

	private static SharedPreferences prefs() {
		return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static boolean getNoticePush() {
		// Push counts as on until it is set otherwise; do-not-disturb defaults to off.
		return prefs().getBoolean("noticePush", true);
	}

	public static void setNoticePush(boolean on) {
		// commit writes synchronously, so the value is stored when the call returns.
		prefs().edit().putBoolean("noticePush", on).commit();
	}

	public static boolean getDndModel() {
		return prefs().getBoolean("dndModel", false);
	}

	public static void setDndModel(boolean on) {
		prefs().edit().putBoolean("dndModel", on).commit();
	}

	/**
	 * Logs in to the push server again when push is on and the connection is down.
	 */
	public static void Login() {
		XMPPConnection connection = XmppConnectionManager.getInstance().getConnection();
		// When push is off or the connection is up, nothing happens. Otherwise the phone info is
		// sent as JSON to a new LoginTask.
		if (getNoticePush() && (connection == null || !connection.isConnected())) {
			FeedBackBean feedback = new PhoneInfo(app).getPhoneInfo();
			new LoginTask(app).execute(feedback.objecttoJsonStr());
		}
	}
}
