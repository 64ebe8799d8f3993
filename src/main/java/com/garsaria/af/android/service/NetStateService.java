/*
 * Unbound service that registers a connectivity receiver in onCreate and removes it in onDestroy,
 * so listening lasts exactly as long as the service. Whenever a change leaves the network up, it
 * calls GlobalVar.Login.
 */
package com.garsaria.af.android.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.garsaria.af.android.util.CheckNetException;
import com.garsaria.af.android.util.GlobalVar;

/**
 * 监听网络变化，网络连上时重新登录推送服务器
 */
public class NetStateService extends Service {

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Every connectivity change reaches this check, including disconnects. Login itself
			// skips the work when push is off or already connected.
			if (CheckNetException.OnlyCheckNetworkState(context)) {
				GlobalVar.Login();
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}
}
