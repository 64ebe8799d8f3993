/*
 * Shows a MECARD-style contact string, passed in the "miwenText" extra, in labelled text views,
 * and can hand those values to the system contact editor. onCreate wires the views through inint
 * and parses the string only when the extra is present. analysisMecode splits the string on ";"
 * and routes each item to a view by its tag. saveToContact later reads back whatever text the
 * views hold, so what it sends depends on the parse having run first.
 */
package com.garsaria.af.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsaria.af.android.R;

public class MyselfActivity extends Activity implements View.OnClickListener{

	private LinearLayout backLayout;
	private TextView saveTV;
	private TextView nameTV;
	private TextView organisationTV;
	private TextView titleTV;
	private TextView telephoneTV;
	private TextView emailTV;
	private TextView noteTV;
	private TextView urlTV;
	private TextView addressTV;
	
	private String mecardInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myself);
		inint();
		// Without the extra, every view keeps its layout text, and saving sends that text.
		if(mecardInfo != null){
			analysisMecode(mecardInfo);
		}
	}

	private void inint(){
		
		mecardInfo = getIntent().getStringExtra("miwenText");
		
		nameTV = (TextView) findViewById(R.id.nameTV);
		organisationTV = (TextView) findViewById(R.id.organisationTV);
		titleTV = (TextView) findViewById(R.id.titleTV);
		telephoneTV = (TextView) findViewById(R.id.telephoneTV);
		emailTV = (TextView) findViewById(R.id.emailTV);
		noteTV = (TextView) findViewById(R.id.noteTV);
		urlTV = (TextView) findViewById(R.id.urlTV);
		addressTV = (TextView) findViewById(R.id.addressTV);
		backLayout = (LinearLayout) findViewById(R.id.backLayout);
		saveTV = (TextView) findViewById(R.id.saveTV);
		
		backLayout.setOnClickListener(this);
		saveTV.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLayout:
			finish();
			break;
		case R.id.saveTV:
			saveToContact();
			break;
		default:
			break;
		}
	}

	/**
	 * 解析mecard
	 */
	private void analysisMecode(String mecardInfo) {
		String info = mecardInfo;
		// deleteHead removes every occurrence of the prefix, not only a leading one. The result
		// is, for example, "N:A;TEL:123;", and split then drops the trailing empty item.
		info = deleteHead(info, "MECARD:");
		String[] namecardItems = info.split(";");
		// Each item goes to the first tag it contains anywhere in its text, checked in this order.
		// An item whose value also holds an earlier-checked tag, such as a note containing "TEL:",
		// is routed by that tag. Items with no known tag are skipped.
		for (String namecardItem : namecardItems) {
			if (namecardItem.contains("TEL:")) {
				String telephone = deleteHead(namecardItem, "TEL:");
				telephoneTV.setText(telephone);
			} else if (namecardItem.contains("URL:")) {
				String url = deleteHead(namecardItem, "URL:");
				urlTV.setText(url);
			} else if (namecardItem.contains("EMAIL:")) {
				String email = deleteHead(namecardItem, "EMAIL:");
				emailTV.setText(email);
			} else if (namecardItem.contains("NOTE:")) {
				String note = deleteHead(namecardItem, "NOTE:");
				noteTV.setText(note);
			} else if (namecardItem.contains("N:")) {
				String name = deleteHead(namecardItem, "N:");
				nameTV.setText(name);
			} else if (namecardItem.contains("ORG:")) {
				String organisation = deleteHead(namecardItem, "ORG:");
				organisationTV.setText(organisation);
			} else if (namecardItem.contains("TIL:")) {
				String title = deleteHead(namecardItem, "TIL:");
				titleTV.setText(title);
			} else if (namecardItem.contains("DIV:")) {
				// DIV items are matched so that no later branch takes them, but their value is
				// discarded and not shown.
				deleteHead(namecardItem, "DIV:");
			} else if (namecardItem.contains("ADR:")) {
				String address = deleteHead(namecardItem, "ADR:");
				addressTV.setText(address);
			}
		}
	}

	/**
	 * Removes all occurrences of headStr through String.replace. For example, "TEL:123" gives
	 * "123", and a value that repeats the tag loses that copy too.
	 */
	private String deleteHead(String srcStr, String headStr) {
		String str = srcStr;
		str = str.replace(headStr, "");
		return str;
	}

	public void saveToContact() {
		Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
		intent.setType("vnd.android.cursor.dir/person");
		// Each setType replaces the previous type, so the intent carries only the raw_contact
		// type.
		intent.setType("vnd.android.cursor.dir/contact");
		intent.setType("vnd.android.cursor.dir/raw_contact");
		intent.putExtra(ContactsContract.Intents.Insert.NAME, nameTV.getText());
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, telephoneTV.getText());
		intent.putExtra(ContactsContract.Intents.Insert.COMPANY, organisationTV.getText());
		intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, titleTV.getText());
		intent.putExtra(ContactsContract.Intents.Insert.EMAIL, emailTV.getText());
		intent.putExtra(ContactsContract.Intents.Insert.NOTES, noteTV.getText()+ "\n"+urlTV.getText()+"\n"+addressTV.getText());
		startActivity(intent);
	}
}
