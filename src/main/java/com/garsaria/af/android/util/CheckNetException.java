/*
 * Network availability checks that delegate to CommonFun.checkNetWork. CheckNetworkState also
 * shows a short toast when offline.
 */
package com.garsaria.af.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.normetor.common.CommonFun;

/**
 * 网络状态检查
 */
public class CheckNetException {

	/**
	 * 有网络返回true；无网络时在主线程提示（调用方多在子线程）并返回false
	 */
	public static boolean CheckNetworkState(final Context context) {
		if (OnlyCheckNetworkState(context)) {
			return true;
		}
		// Posting to a main-looper Handler lets the toast appear even when called from a worker
		// thread. The method returns false at once, without waiting for the toast.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, "网络连接不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
			}
		});
		return false;
	}

	/**
	 * 只检查网络，不提示
	 */
	public static boolean OnlyCheckNetworkState(Context context) {
		return CommonFun.checkNetWork(context);
	}
}
