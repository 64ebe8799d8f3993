/*
 * Countdown for a send-code button. It keeps the button's label from construction, disables the
 * button and shows the remaining seconds on each tick, then restores the label and enables the
 * button on finish.
 */
package com.garsaria.af.android.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码按钮倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复
 */
public class CountUtils extends CountDownTimer {

	private Button mButton;
	private CharSequence mText;

	public CountUtils(Context context, long millisInFuture, long countDownInterval, Button button) {
		super(millisInFuture, countDownInterval);
		mButton = button;
		mText = button.getText();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		mButton.setEnabled(false);
		// Integer division floors the value, so 59,500 ms left shows 59.
		mButton.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		mButton.setText(mText);
		mButton.setEnabled(true);
	}
}
