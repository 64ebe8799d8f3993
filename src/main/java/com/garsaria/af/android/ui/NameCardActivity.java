/*
 * Collects contact details in a form, validates them, and opens QrcodeImgActivity with the data
 * encoded as a MECARD string in the "content" extra. Two choice dialogs set isCompany and isQQ.
 * These flags decide the suffix added to the organisation and the label placed before the note.
 * The flags last for the activity's life and are read when the form is validated and when
 * createMecard builds the string. The string's tags match those MyselfActivity parses, with the
 * weibo field carried under DIV.
 */
package com.garsaria.af.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garsaria.af.android.R;
import com.garsaria.af.android.util.LoginRegistUtils;

public class NameCardActivity extends Activity implements View.OnClickListener {
	private LinearLayout backLayout;
	private ImageView createQrcodeIV;
	private EditText nameET;
	private EditText organisationET;
	private EditText titleET;
	private EditText telephoneET;
	private EditText emailET;
	private EditText noteET;
	private EditText urlET;
	private EditText addressET;
	private EditText weiboET;
	private ImageView companyOrSchoolIV;
	private ImageView qqOrWeixinIV;
	/**
	 * Defaults are company and QQ; isQQ also controls validation, because the numeric note check
	 * runs only while QQ is chosen.
	 */
	private boolean isCompany = true;
	private boolean isQQ = true;
	/**
	 * Shared by both choosers: each call stores its new dialog here, and an option handler
	 * dismisses whichever dialog the field holds when it is clicked.
	 */
	private AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_namecard);
		inint();
	}

	private void inint() {
		nameET = (EditText) findViewById(R.id.nameET);
		organisationET = (EditText) findViewById(R.id.organisationET);
		titleET = (EditText) findViewById(R.id.titleET);
		telephoneET = (EditText) findViewById(R.id.telephoneET);
		emailET = (EditText) findViewById(R.id.emailET);
		noteET = (EditText) findViewById(R.id.noteET);
		weiboET = (EditText) findViewById(R.id.weiboET);
		urlET = (EditText) findViewById(R.id.urlET);
		addressET = (EditText) findViewById(R.id.addressET);
		backLayout = (LinearLayout) findViewById(R.id.backLayout);
		createQrcodeIV = (ImageView) findViewById(R.id.createQrcodeIV);
		companyOrSchoolIV = (ImageView) findViewById(R.id.companyOrSchoolIV);
		qqOrWeixinIV = (ImageView) findViewById(R.id.qqOrWeixinIV);

		backLayout.setOnClickListener(this);
		createQrcodeIV.setOnClickListener(this);
		companyOrSchoolIV.setOnClickListener(this);
		qqOrWeixinIV.setOnClickListener(this);
		// The action bar is hidden, so backLayout serves as this screen's way back.
		getActionBar().hide();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLayout:
			finish();
			break;
		case R.id.companyOrSchoolIV:
			chooseCompanyOrSchool();
			break;
		case R.id.qqOrWeixinIV:
			chooseQQOrWeixin();
			break;
		case R.id.createQrcodeIV:
			String name = nameET.getText().toString().trim();
			String organisation = organisationET.getText().toString().trim();
			String title = titleET.getText().toString().trim();
			String telephone = telephoneET.getText().toString().trim();
			String email = emailET.getText().toString().trim();
			String note = noteET.getText().toString().trim();
			String weibo = weiboET.getText().toString().trim();
			String url = urlET.getText().toString().trim();
			String address = addressET.getText().toString().trim();

			// Checks run in order and only the first failure shows a toast. To pass, the name must
			// be 1 to 10 characters after trimming and LoginRegistUtils.IsHandset must accept the
			// telephone.
			if (name.length() == 0 || name.length() > 10 || !LoginRegistUtils.IsHandset(telephone)) {
				Toast.makeText(NameCardActivity.this, "请将姓名和电话填写完整", Toast.LENGTH_SHORT).show();
			} else if (organisation.length() > 40) {
				Toast.makeText(NameCardActivity.this, "公司或学校名字在40字以内", Toast.LENGTH_SHORT).show();
			} else if (title.length() > 40) {
				Toast.makeText(NameCardActivity.this, "职位不能为空或者大于20位", Toast.LENGTH_SHORT).show();
			} else if (email.length() != 0 && !LoginRegistUtils.isEmail(email)) {
				Toast.makeText(NameCardActivity.this, "请输入正确的邮箱地址", Toast.LENGTH_SHORT).show();
			} else if (note.length() != 0 && isQQ && (!LoginRegistUtils.isNumeric(note) || note.length() < 5
					|| note.length() > 9)) {
				Toast.makeText(NameCardActivity.this, "请输入正确的qq或者微信", Toast.LENGTH_SHORT).show();
			} else if (weibo.length() != 0 && !weibo.contains("@")) {
				Toast.makeText(NameCardActivity.this, "请输入正确的微博号", Toast.LENGTH_SHORT).show();
			} else if (url.length() != 0 && !LoginRegistUtils.IsUrl(url)) {
				Toast.makeText(NameCardActivity.this, "请输入正确网址", Toast.LENGTH_SHORT).show();
			} else if (address.length() > 100) {
				Toast.makeText(NameCardActivity.this, "地址不能为空或者大于100位", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, QrcodeImgActivity.class);
				// The MECARD is built from the field text at this moment, after validation has
				// passed.
				intent.putExtra("content", createMecard());
				startActivity(intent);
			}

			break;

		default:
			break;
		}
	}

	private String createMecard() {
		// The suffix "(公司)" (company) or "(学校)" (school) is appended even when the organisation is
		// empty, which gives "ORG:(公司);".
		String org = null;
		if (isCompany) {
			org = organisationET.getText().toString() + "(公司)";
		} else {
			org = organisationET.getText().toString() + "(学校)";
		}

		String note = null;
		// The note carries its "QQ:" or "微信:" (WeChat) label inside the NOTE value, so
		// MyselfActivity shows the label as part of the note text.
		if (isQQ) {
			note = "QQ:" + noteET.getText().toString();
		} else {
			note = "微信:" + noteET.getText().toString();
		}

		// Every tag is emitted even when empty, each followed by ';'. For example, name "A",
		// organisation "B" and telephone "123" give
		// "MECARD:N:A;ORG:B(公司);TIL:;TEL:123;EMAIL:;NOTE:QQ:;DIV:;URL:;ADR:;".
		return "MECARD:" + "N:" + nameET.getText().toString() + ";" + "ORG:" + org + ";" + "TIL:"
				+ titleET.getText().toString() + ";" + "TEL:" + telephoneET.getText().toString() + ";" + "EMAIL:"
				+ emailET.getText().toString() + ";" + "NOTE:" + note + ";" + "DIV:" + weiboET.getText().toString()+";"
				+ "URL:" + urlET.getText().toString()+";" + "ADR:" + addressET.getText().toString()+";";
	}

	private void chooseQQOrWeixin() {
		View view = getLayoutInflater().inflate(R.layout.dialog_qq_weixin, null);
		LinearLayout qqLayout = (LinearLayout) view.findViewById(R.id.qqLayout);
		LinearLayout weixinLayout = (LinearLayout) view.findViewById(R.id.weixinLayout);
		ImageView chooseQQIV = (ImageView) view.findViewById(R.id.chooseQQIV);
		ImageView chooseWeixinIV = (ImageView) view.findViewById(R.id.chooseWeixinIV);

		// Marks the current choice so the dialog opens with the selected option shown.
		if (isQQ) {
			chooseQQIV.setVisibility(View.VISIBLE);
			chooseWeixinIV.setVisibility(View.GONE);
		} else {
			chooseQQIV.setVisibility(View.GONE);
			chooseWeixinIV.setVisibility(View.VISIBLE);

		}

		qqLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the flag changes and the dialog closes; the new choice appears the next
				// time either dialog opens and when the MECARD is built.
				isQQ = true;
				dialog.dismiss();
			}
		});
		weixinLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isQQ = false;
				dialog.dismiss();
			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		dialog = builder.create();
		dialog.show();
	}

	/**
	 * Follows the same pattern as chooseQQOrWeixin, but sets isCompany, which only affects the
	 * organisation suffix in createMecard.
	 */
	private void chooseCompanyOrSchool() {
		View view = getLayoutInflater().inflate(R.layout.dialog_company_school, null);
		LinearLayout companyLayout = (LinearLayout) view.findViewById(R.id.companyLayout);
		LinearLayout schoolLayout = (LinearLayout) view.findViewById(R.id.schoolLayout);
		ImageView chooseCompanyIV = (ImageView) view.findViewById(R.id.chooseCompanyIV);
		ImageView chooseSchoolIV = (ImageView) view.findViewById(R.id.chooseSchoolIV);

		if (isCompany) {
			chooseCompanyIV.setVisibility(View.VISIBLE);
			chooseSchoolIV.setVisibility(View.GONE);
		} else {
			chooseCompanyIV.setVisibility(View.GONE);
			chooseSchoolIV.setVisibility(View.VISIBLE);

		}

		companyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isCompany = true;
				dialog.dismiss();
			}
		});
		schoolLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isCompany = false;
				dialog.dismiss();
			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		dialog = builder.create();
		dialog.show();

	}

}
