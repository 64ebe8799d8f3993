/*
 * Static Android helpers: a connectivity check, the package name, a lookup of application
 * meta-data from the manifest, and a blocking HTTP GET that parses the reply body as a JSON
 * object. Each helper reports failure by returning false or null instead of throwing.
 */
package com.normetor.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CommonFun {
	// 是否有可用网络
	public static boolean checkNetWork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both a missing connectivity service and no active network count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String getPName(Context context) {
		return context.getPackageName();
	}

	// 读取 AndroidManifest.xml 中 application 的 meta-data
	public static String getKey(Context context, String name) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Object value = ai.metaData == null ? null : ai.metaData.get(name);
			// Meta-data values may be numbers or booleans, so toString turns them into text. A
			// missing key or an absent meta-data block gives null.
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	// HTTP GET，返回体解析为 JSONObject；失败返回 null
	public static JSONObject get(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			// Blocks the calling thread for up to 10 s to connect and 15 s per read, so Android
			// will not let it run on the main thread. Any status other than 200 gives null without
			// reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			// A body that is not a JSON object, such as an array or empty text, throws here and
			// ends as null through the catch.
			return new JSONObject(out.toString("UTF-8"));
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
