/*
 * Settings screen with two switches whose states live in GlobalVar, plus entries for help, about
 * and an update check. Turning the notification switch on saves the flag and runs LoginTask with
 * the phone info as JSON. Turning it off saves the flag, stops MsgService and disconnects the
 * shared XMPP connection. The do-not-disturb switch only saves its flag. Both switches start from
 * the stored values, so the screen shows choices made earlier.
 */
package com.garsaria.af.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garsaria.af.android.Async.LoginTask;
import com.garsaria.af.android.R;
import com.garsaria.af.android.model.FeedBackBean;
import com.garsaria.af.android.service.MsgService;
import com.garsaria.af.android.util.GlobalVar;
import com.garsaria.af.android.util.PhoneInfo;
import com.garsaria.af.android.util.UpdateManager;
import com.garsaria.af.android.util.XmppConnectionManager;

/**
 * 更多设置界面
 * */
public class SettingActivity extends Activity implements View.OnClickListener {

	private LinearLayout backLayout;
	private TextView helpTV;
	private TextView aboutTV;
	private TextView updateTV;
	private ToggleButton mTogBtn_notice;
	private ToggleButton mTogBtn_modle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		// Saved states are read before the switches are bound, so each switch opens in its stored
		// position.
		boolean push = GlobalVar.getNoticePush();
		boolean model = GlobalVar.getDndModel();

		mTogBtn_notice = (ToggleButton) findViewById(R.id.mTogBtn_notice);
		mTogBtn_notice.setChecked(push);

		mTogBtn_modle = (ToggleButton) findViewById(R.id.mTogBtn_model);
		mTogBtn_modle.setChecked(model);

		mTogBtn_notice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToggleButton togbtn = (ToggleButton) v;
				// By the time onClick runs the toggle has already flipped, so isChecked gives the
				// new state chosen by the user.
				if (togbtn.isChecked()) {
					GlobalVar.setNoticePush(true);
					getLogin();
					Log.i("mTogBtn_notice", "选中");
				} else {
					GlobalVar.setNoticePush(false);
					getExit();
					Log.i("mTogBtn_notice", "未选中");
				}
			}
		});

		mTogBtn_modle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToggleButton togbtn = (ToggleButton) v;
				if (togbtn.isChecked()) {
					// Only the flag changes here; this screen starts or stops nothing for this
					// switch.
					GlobalVar.setDndModel(true);
					Log.i("mTogBtn_modle", "选中");
				} else {
					GlobalVar.setDndModel(false);
					Log.i("mTogBtn_modle", "未选中");
				}
			}
		});

		backLayout = (LinearLayout) findViewById(R.id.backLayout);
		helpTV = (TextView) findViewById(R.id.helpTV);
		aboutTV = (TextView) findViewById(R.id.aboutTV);
		updateTV = (TextView) findViewById(R.id.updateTV);
		backLayout.setOnClickListener(this);
		helpTV.setOnClickListener(this);
		aboutTV.setOnClickListener(this);
		updateTV.setOnClickListener(this);
		getActionBar().hide();

	}

	@Override
	public void onClick(View v) {
		// One handler serves the back area and the three text entries, told apart by view id.
		switch (v.getId()) {
		case R.id.backLayout:
			// 返回
			finish();
			break;
		case R.id.helpTV:
			// 帮助
			Intent intent = new Intent(SettingActivity.this, HelpActivity.class);
			startActivity(intent);
			break;
		case R.id.aboutTV:
			// 关于
			Intent intent1 = new Intent(SettingActivity.this,
					AboutActivity.class);
			startActivity(intent1);
			break;
		case R.id.updateTV:
			// 检查更新
			UpdateManager upmanager = new UpdateManager(this, true);
			upmanager.checkUpdate();
			break;
		}
	}

	/**
	 * 请求连接推送服务器
	 * 返回数据到application
	 * 
	 */
	private void getLogin() {
		// PhoneInfo collects the device data into a FeedBackBean, whose JSON text is the one
		// argument of LoginTask; the task is built on GlobalVar.app, not on this activity.
		PhoneInfo phoneinfo = new PhoneInfo(this);
		FeedBackBean feedback = phoneinfo.getPhoneInfo();
		String jsonParam = feedback.objecttoJsonStr(); // 需要传递给服务端的参数
		LoginTask login = new LoginTask(GlobalVar.app);
		login.execute(jsonParam);
	}
	
	private void getExit(){
		try {
			// The service intent is built on GlobalVar.app and stopService ends MsgService before
			// the XMPP connection is dropped.
			Intent chatServer = new Intent(GlobalVar.app, MsgService.class);
            stopService(chatServer);
			XmppConnectionManager.getInstance().disconnect();
		} catch (Exception ex) {
			// Any exception from stopping or disconnecting is printed and swallowed, so the switch
			// stays off and the saved flag stays false.
			ex.printStackTrace();
		}
	}
}
