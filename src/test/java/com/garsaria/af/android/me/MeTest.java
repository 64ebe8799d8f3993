/*
 * Drives the app's Me tab under Robolectric, from MainActivity's launch to each screen the tab
 * leads to: login, registration, password recovery, logout, settings, the start-up update, QR code
 * creation, shopping tips, the knowledge list and sharing. Each test calls meTab, which builds
 * MainActivity, switches to MyselfFragment and stores the controller and activity in the two
 * fields. The helpers open, text, form, requestSmsCode, submitSmsCode and logIn chain the screens
 * together. Most checks read only the latest toast and the running toast count, so every step in a
 * test shifts the counts that later steps expect.
 */
package com.garsaria.af.android.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garsaria.af.android.R;
import com.garsaria.af.android.TestSupport;
import com.garsaria.af.android.fragment.MyselfFragment;
import com.garsaria.af.android.model.RegistBean;
import com.garsaria.af.android.ui.*;
import com.garsaria.af.android.util.CodeUtils;
import com.garsaria.af.android.util.GlobalVar;
import com.garsaria.af.android.util.LoginRegistUtils;
import com.garsaria.af.android.util.UrlAccessUtils;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Me tab's screens, each from its start, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeTest {

	/**
	 * Set by meTab. loginByPhoneAndSignIn pauses and resumes it so the Me fragment shows the new
	 * login state.
	 */
	private ActivityController<MainActivity> mainController;
	private MainActivity main;

	@Test
	public void loginByPhoneAndSignIn() throws Exception {
		View me = meTab();
		String number = registered();
		LoginActivity login = open(main, me.findViewById(R.id.loginTV), LoginActivity.class);
		View go = login.findViewById(R.id.loginTV);
		// Replacing the leading 1 with 2 makes the phone check fail first, so the password is
		// never judged.
		text(login, R.id.phoneNum, "2" + number.substring(1));
		text(login, R.id.password, "secret123");
		go.performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		text(login, R.id.phoneNum, number);
		// "123456" has six characters, and inputRules shows the length check needs at least seven.
		text(login, R.id.password, "123456");
		go.performClick();
		assertEquals("密码长度必须大于6位", ShadowToast.getTextOfLatestToast());
		logIn(login, number, "secret124", 3, "手机号或密码错误"); // 3: so the two refused above made no call
		// The QQ and WeChat buttons each add exactly one toast, which toasts(4) and toasts(5)
		// check.
		login.findViewById(R.id.qqLogin).performClick();
		toasts(4);
		login.findViewById(R.id.weiLogin).performClick();
		toasts(5);
		assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
		// Six toasts in all: two local refusals, the wrong password, QQ, WeChat and this success.
		logIn(login, number, "secret123", 6, "登录成功");
		assertTrue(login.isFinishing());
		// The assertions below expect the fragment's views to change only after this pause and
		// resume cycle.
		mainController.pause().resume();
		assertEquals("用户名：" + number, ((TextView) me.findViewById(R.id.userName)).getText().toString());
		assertEquals(View.VISIBLE, me.findViewById(R.id.extiLayout).getVisibility());
		assertEquals(View.GONE, me.findViewById(R.id.loginTV).getVisibility());
		// with remembering on (the flag onCheckedChanged keeps), the next login screen is filled in
		login.getSharedPreferences("remberpassword", Context.MODE_PRIVATE).edit().putBoolean("isChecked", true).commit();
		// A new LoginActivity is built directly, so the filled-in fields can only come from the
		// saved preferences.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(number + " secret123", ((TextView) again.findViewById(R.id.phoneNum)).getText() + " "
				+ ((TextView) again.findViewById(R.id.password)).getText());
	}

	@Test
	public void registerWithCaptchaAndSmsCode() throws Exception {
		View me = meTab();
		String number = newNumber();
		LoginActivity login = open(main, me.findViewById(R.id.loginTV), LoginActivity.class);
		RegistActivity reg = open(login, login.findViewById(R.id.registTV), RegistActivity.class);
		// Adds one toast, for the refused captcha; the form below adds four more, giving the five
		// that submitSmsCode builds on.
		String code = requestSmsCode(reg, number);
		// The four starting values fail in order: a three-digit phone, a two-character password, a
		// mismatched confirmation and an empty code. Each fix clears one check, so the next submit
		// shows the next message.
		form(reg, "123", "12", "x", "", "请输入正确的手机号码", number, "密码长度必须大于6位", "secret123",
				"两次密码输入不一样", "secret123", "请输入验证码");
		submitSmsCode(reg, R.id.regist, code, "注册成功");
		// Eight toasts: five from the captcha and the form, two from the SMS code submits, and
		// this login.
		logIn(login, number, "secret123", 8, "登录成功");
		// without a network the form is not sent and the progress dialog goes away
		RegistActivity again = Robolectric.buildActivity(RegistActivity.class).setup().get();
		// With no steps, form only fills the fields, and these values pass every local check, so
		// the click goes on to the network step.
		form(again, newNumber(), "secret123", "secret123", "123456");
		TestSupport.offline();
		again.findViewById(R.id.regist).performClick();
		// Taken right after the click, so this is the progress dialog that the register click
		// opened.
		Dialog progress = ShadowDialog.getLatestDialog();
		TestSupport.waitFor(() -> !progress.isShowing());
		assertEquals("网络连接不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void findPasswordByPhone() throws Exception {
		View me = meTab();
		String number = registered();
		LoginActivity login = open(main, me.findViewById(R.id.loginTV), LoginActivity.class);
		FindPwByPhoneActivity find = open(login, login.findViewById(R.id.forgetPasswordTV),
				FindPwByPhoneActivity.class);
		String code = requestSmsCode(find, number);
		// A ten-digit phone, a three-character password, a confirmation one letter short of the
		// new password and a blank code fail in that order.
		form(find, "1234567890", "abc", "abcdefg", " ", "请输入正确的手机号码", number, "密码长度必须大于6位",
				"abcdefgh", "两次密码输入不一样", "abcdefgh", "请输入验证码");
		submitSmsCode(find, R.id.update, code, "修改成功");
		// The old password is now refused (toast 8), and the new one is accepted (toast 9).
		logIn(login, number, "secret123", 8, "手机号或密码错误");
		logIn(login, number, "abcdefgh", 9, "登录成功");
	}

	@Test
	public void logOut() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Written before meTab builds the activity, so the fragment starts in the logged-in state.
		app.getSharedPreferences("loginState", Context.MODE_PRIVATE).edit().putBoolean("loginState", true).commit();
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("nikeName", "13800138000").commit();
		View me = meTab();
		assertEquals(View.VISIBLE, me.findViewById(R.id.userName).getVisibility());
		me.findViewById(R.id.extiLayout).performClick();
		assertEquals(View.VISIBLE, me.findViewById(R.id.loginTV).getVisibility());
		assertEquals(View.GONE, me.findViewById(R.id.userName).getVisibility());
		assertEquals(View.GONE, me.findViewById(R.id.extiLayout).getVisibility());
		// The default passed here is true, so false proves that false was written, not that the
		// key is missing.
		assertFalse(app.getSharedPreferences("loginState", Context.MODE_PRIVATE).getBoolean("loginState", true));
		// The nickname must be removed, not just blanked.
		assertFalse(app.getSharedPreferences("user", Context.MODE_PRIVATE).contains("nikeName"));
	}

	@Test
	public void settingsHelpAboutAndUpdate() throws Exception {
		View me = meTab();
		// Both flags start on, so the toggles must show as checked, and one click each must turn
		// them off.
		GlobalVar.setNoticePush(true);
		GlobalVar.setDndModel(true);
		SettingActivity set = open(main, me.findViewById(R.id.settingTV), SettingActivity.class);
		ToggleButton push = (ToggleButton) set.findViewById(R.id.mTogBtn_notice);
		ToggleButton dnd = (ToggleButton) set.findViewById(R.id.mTogBtn_model);
		assertTrue(push.isChecked() && dnd.isChecked());
		push.performClick();
		dnd.performClick();
		// The toggle clicks write straight through to GlobalVar.
		assertFalse(GlobalVar.getNoticePush());
		assertFalse(GlobalVar.getDndModel());
		HelpActivity help = open(set, set.findViewById(R.id.helpTV), HelpActivity.class);
		help.findViewById(R.id.commit).performClick();
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(help.isFinishing());
		AboutActivity about = open(set, set.findViewById(R.id.aboutTV), AboutActivity.class);
		assertEquals("德码", ((TextView) about.findViewById(R.id.nameTV)).getText().toString());
		assertEquals("版本号：1.0", ((TextView) about.findViewById(R.id.textTV)).getText().toString());
		// installed above the stand-in's newest release (2.0): nothing to offer
		shadowOf(set.getPackageManager()).getInternalMutablePackageInfo(set.getPackageName()).versionName = "2.0";
		set.findViewById(R.id.updateTV).performClick();
		// Two toasts: the help submit and the update check's reply.
		toasts(2);
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
		// No offer dialog was built at all.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void updateAtStartDownloads() throws Exception {
		TestSupport.device();
		TestSupport.backend();
		GlobalVar.setNoticePush(false);
		// With checkUpdate on, MainActivity checks for an update as it starts and offers version
		// 2.0.
		GlobalVar.checkUpdate = true;
		MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 2.0", shadowOf(offer).getTitle().toString());
		assertEquals("新增扫码比价；修复推送问题", shadowOf(offer).getMessage().toString());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Running the main looper shows the progress dialog that the positive click opened.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		ProgressBar bar = (ProgressBar) progress.findViewById(R.id.pb_update_progress);
		// A one-element array lets the lambda store the intent it finds.
		Intent[] install = new Intent[1];
		TestSupport.waitFor(() -> (install[0] = shadowOf(start).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The downloaded file must have the same length as stubs/files/af-2.0.apk, so the whole
		// file arrived.
		assertEquals(new File("stubs/files/af-2.0.apk").length(), new File(install[0].getData().getPath()).length());
		assertEquals(100, bar.getProgress());
		assertFalse(progress.isShowing());
		// The start-up check turns the flag off once it has run.
		assertFalse(GlobalVar.checkUpdate);
	}

	@Test
	public void qrCodesFromTextUrlAndNameCard() throws Exception {
		// External storage must read as mounted, or the save below has nowhere to write.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		View me = meTab();
		CreateQrcodeActivity create = open(main, me.findViewById(R.id.createQrcodeLayout), CreateQrcodeActivity.class);
		TextActivity text = open(create, create.findViewById(R.id.textInfoLayout), TextActivity.class);
		text.findViewById(R.id.createQrcodeIV).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		text(text, R.id.textET, "码上扫 hello");
		QrcodeImgActivity img = open(text, text.findViewById(R.id.createQrcodeIV), QrcodeImgActivity.class);
		assertEquals("码上扫 hello", decode(img));
		// The second save must give the already-saved toast and write no second file, as the count
		// of 1 below checks.
		img.findViewById(R.id.saveQrcodeTV).performClick();
		img.findViewById(R.id.saveQrcodeTV).performClick();
		assertEquals("该二维码图片已保存", ShadowToast.getTextOfLatestToast());
		File[] saved = new File(Environment.getExternalStorageDirectory(), "mashangsao/qrcodes").listFiles();
		assertEquals(1, saved.length);
		try (FileInputStream in = new FileInputStream(saved[0])) {
			// The first two bytes must be 0xFF 0xD8, the JPEG start-of-image marker, so the image
			// is saved as JPEG.
			assertEquals(0xFFD8, in.read() << 8 | in.read());
		}

		UrlActivity url = open(create, create.findViewById(R.id.urlLayout), UrlActivity.class);
		text(url, R.id.urlET, "www.example.com");
		url.findViewById(R.id.createQrcodeIV).performClick();
		// The URL screen refuses an address without http or https, even though IsUrl in inputRules
		// accepts "example.com".
		assertEquals("请输入正确的网址格式", ShadowToast.getTextOfLatestToast());
		text(url, R.id.urlET, "http://www.example.com/a?b=1");
		assertEquals("http://www.example.com/a?b=1",
				decode(open(url, url.findViewById(R.id.createQrcodeIV), QrcodeImgActivity.class)));
		// The leading spaces are gone from the decoded text, so the input is trimmed before it is
		// encoded.
		text(url, R.id.urlET, "  https://www.example.com/s");
		assertEquals("https://www.example.com/s",
				decode(open(url, url.findViewById(R.id.createQrcodeIV), QrcodeImgActivity.class)));

		NameCardActivity card = open(create, create.findViewById(R.id.nameCardLayout), NameCardActivity.class);
		View make = card.findViewById(R.id.createQrcodeIV);
		// Each row holds a field id as a string, a first value, and optionally an error message
		// and a fix. Two-element rows only fill the field. Longer rows click create, expect the
		// error, then enter the fix. For example, the ten-digit telephone "1380013800" gives the
		// incomplete-fields message and is then replaced by "13800138000".
		String[][] checks = { { R.id.nameET + "", "张三" }, { R.id.telephoneET + "", "1380013800", "请将姓名和电话填写完整", "13800138000" },
				{ R.id.emailET + "", "zhang@", "请输入正确的邮箱地址", "zhang@example.com" },
				{ R.id.noteET + "", "1234", "请输入正确的qq或者微信", "12345678" },
				{ R.id.urlET + "", "not a url", "请输入正确网址", "http://zhang.example.com" } };
		for (String[] c : checks) {
			// The ids were stored as strings only so they could share the String array, and they
			// are parsed back here.
			text(card, Integer.parseInt(c[0]), c[1]);
			if (c.length > 2) {
				make.performClick();
				assertEquals(c[2], ShadowToast.getTextOfLatestToast());
				text(card, Integer.parseInt(c[0]), c[3]);
			}
		}
		card.findViewById(R.id.qqOrWeixinIV).performClick();
		// Choosing the WeChat row makes the note field hold a WeChat id, which the card then
		// encodes with a WeChat label, as the expected MECARD text shows.
		ShadowDialog.getLatestDialog().findViewById(R.id.weixinLayout).performClick();
		text(card, R.id.noteET, "zhang_san88"); // a WeChat id, not a QQ number
		// Fields the form never filled still appear, empty (TIL, DIV, ADR) or with a default value
		// (ORG).
		assertEquals("MECARD:N:张三;ORG:(公司);TIL:;TEL:13800138000;EMAIL:zhang@example.com;NOTE:微信:zhang_san88;DIV:;"
				+ "URL:http://zhang.example.com;ADR:;", decode(open(card, make, QrcodeImgActivity.class)));
	}

	@Test
	public void shoppingTips() throws Exception {
		View me = meTab();
		ShoppingInfoActivity tips = open(main, me.findViewById(R.id.shoppingInfoLayout), ShoppingInfoActivity.class);
		SeasonFoodActivity season = open(tips, tips.findViewById(R.id.seasonFoodLayout), SeasonFoodActivity.class);
		// Each tips screen must show its own text, judged by how that text begins.
		assertTrue(((TextView) season.findViewById(R.id.textTV)).getText().toString().startsWith("春季"));
		FoodTabooActivity taboo = open(tips, tips.findViewById(R.id.foodTabooLayout), FoodTabooActivity.class);
		assertTrue(((TextView) taboo.findViewById(R.id.textTV)).getText().toString().startsWith("柿子"));
	}

	@Test
	public void generalKnowledgeList() throws Exception {
		View me = meTab();
		GeneralKnowledgeActivity gk = open(main, me.findViewById(R.id.generalKnowledgeLayout),
				GeneralKnowledgeActivity.class);
		ListView list = ((PullToRefreshListView) gk.findViewById(R.id.generalKnowledgePTRLV)).getRefreshableView();
		String[] titles = gk.getResources().getStringArray(R.array.knowledge_titles);
		// The refreshable list adds header and footer views, so title i sits at adapter position
		// first + i.
		int first = list.getHeaderViewsCount();
		assertTrue(titles.length > 0);
		// The adapter must hold exactly one row per entry in knowledge_titles, once headers and
		// footers are taken away.
		assertEquals(titles.length, list.getAdapter().getCount() - first - list.getFooterViewsCount());
		for (int i = 0; i < titles.length; i++) {
			View row = list.getAdapter().getView(first + i, null, list);
			assertEquals(titles[i], ((TextView) row.findViewById(R.id.titleTV)).getText().toString());
		}
	}

	@Test
	public void shareApp() throws Exception {
		View me = meTab();
		me.findViewById(R.id.shareAppLayout).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the ACTION_SEND intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("德码", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("新推出的正品扫货神器"));
	}

	@Test
	public void inputRules() {
		// A handset number has exactly 11 digits and is refused when it starts with 129, is 10 or
		// 12 digits long, or contains a letter.
		assertTrue(LoginRegistUtils.IsHandset("13912345678"));
		assertFalse(LoginRegistUtils.IsHandset("12912345678"));
		assertFalse(LoginRegistUtils.IsHandset("1391234567"));
		assertFalse(LoginRegistUtils.IsHandset("139123456789"));
		assertFalse(LoginRegistUtils.IsHandset("1391234567a"));
		// A password needs at least seven characters.
		assertTrue(LoginRegistUtils.IsPasswLength("1234567"));
		assertFalse(LoginRegistUtils.IsPasswLength("123456"));
		assertTrue(LoginRegistUtils.isEmail("a.b-c@mail.example.cn"));
		assertFalse(LoginRegistUtils.isEmail("a@b"));
		assertFalse(LoginRegistUtils.isEmail("a b@c.cn"));
		assertTrue(LoginRegistUtils.isNumeric("12345"));
		assertFalse(LoginRegistUtils.isNumeric("12a45"));
		// An empty string does not count as numeric.
		assertFalse(LoginRegistUtils.isNumeric(""));
		assertTrue(LoginRegistUtils.IsUrl("http://www.example.com/a?b=1"));
		assertTrue(LoginRegistUtils.IsUrl("https://example.com:8080"));
		// The scheme is optional, but when one is given it must be http or https, as ftp is
		// refused.
		assertTrue(LoginRegistUtils.IsUrl("example.com"));
		assertFalse(LoginRegistUtils.IsUrl("ftp://example.com"));
		assertFalse(LoginRegistUtils.IsUrl("not a url"));
	}

	/** The app from its launcher (push off, start-up update check already done), on the Me tab. */
	private View meTab() throws Exception {
		TestSupport.device();
		TestSupport.backend();
		GlobalVar.setNoticePush(false);
		// With checkUpdate off, no update dialog appears at start to get in the way of the tab.
		GlobalVar.checkUpdate = false;
		mainController = Robolectric.buildActivity(MainActivity.class).setup();
		main = mainController.get();
		main.findViewById(R.id.myselfRB).performClick();
		// Running the main looper commits the fragment switch before the fragments are searched.
		shadowOf(Looper.getMainLooper()).idle();
		// The Me tab is whichever added fragment is a MyselfFragment, and its root view is
		// returned.
		for (Fragment f : main.getFragmentManager().getFragments()) {
			if (f instanceof MyselfFragment) {
				return f.getView();
			}
		}
		throw new AssertionError("no Me tab");
	}

	/** Clicks v and builds the activity it starts, which must be cls. */
	private static <T extends Activity> T open(Activity from, View v, Class<T> cls) {
		// Drains intents started earlier, so TestSupport.started sees only the one this click
		// starts.
		while (shadowOf(from).getNextStartedActivity() != null) {
		}
		v.performClick();
		return TestSupport.started(from, cls);
	}

	private static void text(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	private static void toasts(int n) throws Exception {
		// Waits until at least n toasts have shown, then requires exactly n, so an extra toast
		// fails the test too.
		TestSupport.waitFor(() -> ShadowToast.shownToastCount() >= n);
		assertEquals(n, ShadowToast.shownToastCount());
	}

	/** A mobile number no earlier run has used. */
	private static String newNumber() {
		// Uses the last eight digits of the clock, zero-padded. For example, 1700000012345 ms
		// gives 12345, and so "13900012345".
		return "139" + String.format("%08d", System.currentTimeMillis() % 100000000L);
	}

	/** With the five toasts of the captcha and the form shown: a wrong SMS code is refused, the right one passes. */
	private static void submitSmsCode(Activity a, int submit, String code, String success) throws Exception {
		// The wrong code is chosen so it always differs from the real one: "111111" when the real
		// code is "000000".
		text(a, R.id.identifyingCode, code.equals("000000") ? "111111" : "000000");
		a.findViewById(submit).performClick();
		toasts(6);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// A wrong code must leave the screen open, and the right one must close it.
		assertFalse(a.isFinishing());
		text(a, R.id.identifyingCode, code);
		a.findViewById(submit).performClick();
		toasts(7);
		assertEquals(success, ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	private static void logIn(LoginActivity login, String number, String password, int toasts, String message)
			throws Exception {
		text(login, R.id.phoneNum, number);
		text(login, R.id.password, password);
		login.findViewById(R.id.loginTV).performClick();
		toasts(toasts);
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}

	/** A number registered with the password "secret123". */
	private static String registered() throws Exception {
		String number = newNumber();
		// Registers through TestSupport.soap without the UI: the SMS request first, then
		// registration, using the code TestSupport recorded for this number.
		TestSupport.soap(UrlAccessUtils.smsMethod, UrlAccessUtils.smsPoint, "{\"phoneNumber\":\"" + number + "\"}");
		TestSupport.soap(UrlAccessUtils.registMethod, UrlAccessUtils.registPoint,
				new Gson().toJson(new RegistBean(number, "secret123", TestSupport.record("sms/" + number), null)));
		return number;
	}

	/** The image captcha gates the SMS code: a wrong one is refused, a redrawn one starts the countdown. */
	private static String requestSmsCode(Activity a, String number) throws Exception {
		Button get = (Button) a.findViewById(R.id.getIdentifyingCode);
		text(a, R.id.phoneNumber, number);
		// "0000" is entered before the captcha is redrawn and must be refused.
		text(a, R.id.et_phoneCodes, "0000");
		get.performClick();
		assertEquals("请输入正确图形验证码", ShadowToast.getTextOfLatestToast());
		// Clicking the image draws a new captcha. Its current code, taken from the CodeUtils
		// instance and lowercased, is then accepted.
		a.findViewById(R.id.iv_showCode).performClick();
		text(a, R.id.et_phoneCodes, CodeUtils.getInstance().getCode().toLowerCase());
		get.performClick();
		// Running the main looper lets the countdown show its first text before the button is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(get.isEnabled());
		assertEquals("60秒后重新获取", get.getText().toString());
		// The SMS code is read back once TestSupport has recorded one for this number.
		TestSupport.waitFor(() -> TestSupport.record("sms/" + number) != null);
		return TestSupport.record("sms/" + number);
	}

	/**
	 * Fills the form (phone, password, confirmation, SMS code) with values each failing its check,
	 * then mends them in turn: each submit shows the first failing check's message.
	 */
	private static void form(Activity a, String phone, String pw, String confirm, String code, String... steps) {
		int[] ids = { R.id.phoneNumber, R.id.phonePassword, R.id.phoneConfirPassword, R.id.identifyingCode };
		String[] values = { phone, pw, confirm, code };
		for (int i = 0; i < 4; i++) {
			text(a, ids[i], values[i]);
		}
		// Registration submits with R.id.regist, and the password recovery screen with
		// R.id.update.
		View submit = a.findViewById(a instanceof RegistActivity ? R.id.regist : R.id.update);
		for (int i = 0; i < steps.length; i += 2) {
			submit.performClick();
			assertEquals(steps[i], ShadowToast.getTextOfLatestToast());
			if (i + 1 < steps.length) {
				// The fix at steps[i + 1] goes into field i / 2, so the pair at i = 4 mends the
				// confirmation field.
				text(a, ids[i / 2], steps[i + 1]);
			}
		}
	}

	/** The content of the QR image QrcodeImgActivity shows. */
	private static String decode(QrcodeImgActivity img) throws Exception {
		Bitmap b = ((BitmapDrawable) ((ImageView) img.findViewById(R.id.qrcodeImgIV)).getDrawable()).getBitmap();
		// Reads the bitmap's ARGB pixels row by row into one array for ZXing's luminance source.
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		// QRCodeReader.decode throws if it finds no code, which fails the calling test.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
	}
}
