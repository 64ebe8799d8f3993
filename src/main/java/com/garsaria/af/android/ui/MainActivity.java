/*
 * Hosts the app's main tabs, home and personal center, as fragments switched by a bottom
 * RadioGroup. A scan radio button launches CaptureActivity and then re-checks the tab shown before
 * it. On creation it may run an update check, guarded by GlobalVar.checkUpdate. When
 * GlobalVar.getNoticePush() is true, it collects device details into GlobalVar and sends feedback
 * with a channel code through LoginTask. The back key opens a confirm dialog, and confirming stops
 * services and the XMPP connection before finishing.
 */
package com.garsaria.af.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garsaria.af.android.Async.LoginTask;
import com.garsaria.af.android.R;
import com.garsaria.af.android.fragment.HomeFragment;
import com.garsaria.af.android.fragment.MyselfFragment;
import com.garsaria.af.android.model.FeedBackBean;
import com.garsaria.af.android.service.MsgService;
import com.garsaria.af.android.service.NetStateService;
import com.garsaria.af.android.util.GlobalVar;
import com.garsaria.af.android.util.PhoneInfo;
import com.garsaria.af.android.util.UpdateManager;
import com.garsaria.af.android.util.XmppConnectionManager;
import com.garsaria.google.zxing.client.android.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 应用主界面
 * 
 */
@SuppressWarnings({ "deprecation" })
public class MainActivity extends Activity implements
		RadioGroup.OnCheckedChangeListener {

	private static final int DIALOG = 1; // 退出对话框
	private RadioGroup navigateRG; // 包裹底部标示的RadioGroup
	private RadioButton homeRB; // 主界面的RadioButton
	private RadioButton preferentRB; // 优惠的RadioButton
	private RadioButton myselfRB; // 个人中心的RadioButton
	private HomeFragment mHomeFragment; // 首页Fragment
	private MyselfFragment mMyselfFragment; // 个人中心
	// Holds a single key, "position": 1 for home and 4 for personal center. The scan branch reads
	// it to re-check the last real tab.
	private Map<String, Integer> map = new HashMap<String, Integer>(); // 底部位置标示map

	/**
	 * 创建时调用
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		navigateRG = (RadioGroup) findViewById(R.id.navigateRG);
		homeRB = (RadioButton) findViewById(R.id.homeRB);
		myselfRB = (RadioButton) findViewById(R.id.myselfRB);

		// 默认主界面在首页
		map.put("position", 1);
		// Index 0 shows the home fragment and index 1 the personal-center fragment.
		setSelection(0);

		navigateRG.setOnCheckedChangeListener(this);

		// 检查更新版本
		if (GlobalVar.checkUpdate) {
			// The flag is cleared after the first check, so recreating the activity does not check
			// again. The exit dialog sets it back to true.
			UpdateManager upmanager = new UpdateManager(this, false);
			upmanager.checkUpdate();
			GlobalVar.checkUpdate = false;
		}

		// 统计渠道下载量
		if (GlobalVar.getNoticePush()) {
			// The device fields in GlobalVar are filled first. Then PhoneInfo builds the feedback
			// bean, whose channel name is replaced by the matching manifest meta-data value.
			getPhoneInfo();

			PhoneInfo phoneinfo = new PhoneInfo(this);
			FeedBackBean feedback = phoneinfo.getPhoneInfo();
			String channel = feedback.getChannel();
			// The channel string is used as the meta-data key. If that key is missing, the code
			// becomes "C_000".
			String channelCode = getChannelCode(getApplicationContext(),
					channel);
			feedback.setChannel(channelCode);
			if (feedback != null) {
				String jsonParam = feedback.objecttoJsonStr();
				LoginTask login = new LoginTask(GlobalVar.app);
				login.execute(jsonParam);
			}

		}

	}

	/**
	 * 设置底部标示选择
	 * 
	 * @param position
	 *            位置
	 */
	private void setSelection(int position) {
		// Every created fragment is hidden first. The chosen one is then added on first use or
		// shown again. Fragments are never replaced, so their state survives tab switches.
		FragmentManager fm = getFragmentManager();// 初始化Fragment管理器
		FragmentTransaction ft = fm.beginTransaction();// 开启Fragment事务
		hideAllFragments(ft);
		switch (position) {
		case 0:

			if (mHomeFragment == null) {
				mHomeFragment = new HomeFragment();				
				ft.add(R.id.containerLayout, mHomeFragment);
			} else {
				ft.show(mHomeFragment);
			}
			
			break;
		case 1:

			if (mMyselfFragment == null) {
				mMyselfFragment = new MyselfFragment();
				ft.add(R.id.containerLayout, mMyselfFragment);
			} else {
				ft.show(mMyselfFragment);
			}
			
			break;		
		}

		ft.commit();// 提交Fragment事务
	}

	/**
	 * 隐藏所有Fragment
	 * 
	 * @param ft
	 */
	private void hideAllFragments(FragmentTransaction ft) {
		if (mHomeFragment != null) {
			ft.hide(mHomeFragment);
		}
		if (mMyselfFragment != null) {
			ft.hide(mMyselfFragment);
		}
	}


	/**
	 * 每次在生命周期中该Fragment自动调用此回调方法
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// Rebinds the fields to fragments the system restores after the activity is recreated, so
		// setSelection shows those fragments instead of adding second copies.
		if (mHomeFragment == null && fragment instanceof HomeFragment) {
			mHomeFragment = (HomeFragment) fragment;
		} else if (mMyselfFragment == null
				&& fragment instanceof MyselfFragment) {
			mMyselfFragment = (MyselfFragment) fragment;
		}

	}

	/**
	 * RadioGroup的选中改变回调监听
	 */
	@SuppressWarnings("static-access")
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		switch (checkedId) {
		case R.id.homeRB: // 底部标示当前在首页
			map.clear(); // 清除点中标记map
			map.put("position", 1);
			setSelection(0);
			break;

			

		case R.id.myselfRB: // 底部标示当前在个人中心

			map.clear();
			map.put("position", 4);
			setSelection(1);
			break;

		case R.id.scanRB: // 底部标示当前在扫描界面

			// 被点击之后设置底部标示切换到最终点击的选项
			if (map.get("position") == 1) {
				homeRB.setChecked(true);
			} else if (map.get("position") == 3) {
				preferentRB.setChecked(true);
			} else if (map.get("position") == 4) {
				myselfRB.setChecked(true);
			}
			Intent intent = new Intent(MainActivity.this, CaptureActivity.class);
			intent.putExtra("from", 1);
			intent.putExtra("title", "扫描");
			startActivity(intent);
			break;
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG:
			dialog = buildDialog(MainActivity.this);
			break;
		}
		return dialog;
	}

	/**
	 * 创建对话框
	 * 
	 * @param context
	 * @return
	 */
	private Dialog buildDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("是否退出德码?");

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				// Reset so the next launch of this activity checks for updates again.
				GlobalVar.checkUpdate = true;
				getExit();
				finish();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		return builder.create();
	}

	/**
	 * 退出对话框
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key means the activity finishes only through the confirm dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			showDialog(DIALOG);
			// 交给对话框决定是否退出
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 关闭程序所有应用所有service和xmpp连接
	 */
	private void getExit() {
		// Any exception while stopping the services or disconnecting is printed and swallowed, so
		// finish still runs afterwards.
		try {
			Intent chatServer = new Intent(GlobalVar.app, MsgService.class);
			stopService(chatServer);

			Intent mIntent = new Intent(GlobalVar.app, NetStateService.class);
			stopService(mIntent);

			// 断开连接
			XmppConnectionManager.getInstance().disconnect();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	// 获取手机信息
	private void getPhoneInfo() {
		TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// 系统版本
		GlobalVar.osVersion = Build.VERSION.RELEASE;
		// 手机型号
		GlobalVar.phoneModel = Build.MODEL;
		// IMEI号
		GlobalVar.imei = telManager.getDeviceId();
		// 分辨率
		Display display = getWindowManager().getDefaultDisplay();
		// Stored as width, "X", then height, for example 720 and 1280 give "720X1280".
		GlobalVar.resolution = display.getWidth() + "X" + display.getHeight();
		// 运营商
		String operator = telManager.getSimOperator();
		// An operator code not in these branches leaves GlobalVar.operator unchanged.
		if (operator != null) {
			if (operator.equals("46000") || operator.equals("46002")
					|| operator.equals("46007")) {
				// 中国移动
				GlobalVar.operator = "中国移动";
			} else if (operator.equals("46001")) {
				// 中国联通
				GlobalVar.operator = "中国联通";
			} else if (operator.equals("46003")) {
				// 中国电信
				GlobalVar.operator = "中国电信";
			}
		}
		GlobalVar.version = getVersionNumber();
	}

	/**
	 * 返回当前程序版本名
	 * 
	 * @return
	 */
	private String getVersionNumber() {
		// Returns "?" if the package cannot be found.
		String version = "?";
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}
	


	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("onDestory", "ondestory");
	}

	// Returns the manifest meta-data value as a string, or "C_000" when the key is absent or
	// cannot be read.
	public static String getChannelCode(Context context, String keyName) {
		String str = getMetaData(context, keyName);
		if (str == null)
			str = "C_000";
		return str;
	}

	private static String getMetaData(Context context, String key) {

		try {

			ApplicationInfo appInfo = context
					.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);

			// metaData is null when the application declares none. The resulting exception is
			// caught below, and the method then returns null.
			Object str = appInfo.metaData.get(key);
			if (str != null)
				return str.toString();
		} catch (Exception e) {

		}
		return null;
	}
}
