/*
 * Opens a shop's page for buying in AdvertisementActivity, passing the address as the linkUrl
 * extra. showUrlDialog builds a radio list of shop names and opens the URL of the checked one.
 * buyProduct takes a single "name@address" string and opens the part after the @.
 */
package com.garsaria.af.android.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.garsaria.af.android.R;
import com.garsaria.af.android.model.FactoryBeanChild;
import com.garsaria.af.android.ui.AdvertisementActivity;

import java.util.List;

/**
 * 购买：选择电商后在AdvertisementActivity里打开其页面
 */
public class BuyProductDialog {

	/** 按电商名称列出，选中后点购买打开 */
	public static void showUrlDialog(final Context context, final List<FactoryBeanChild> list) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_buy_handle, null);
		final RadioGroup group = (RadioGroup) view.findViewById(R.id.radiogroup);
		for (int i = 0; i < list.size(); i++) {
			RadioButton rb = new RadioButton(context);
			// Ids start at 1 because getCheckedRadioButtonId returns -1 when nothing is checked.
			// The buy handler maps id 3 back to list index 2.
			rb.setId(i + 1);
			rb.setText(list.get(i).getEshopName());
			group.addView(rb);
		}
		final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
		view.findViewById(R.id.buy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = group.getCheckedRadioButtonId();
				if (id > 0) {
					dialog.dismiss();
					openUrl(context, list.get(id - 1).getEshopUrl());
				} else {
					Toast.makeText(context, "请选择购买商城", Toast.LENGTH_SHORT).show();
				}
			}
		});
		view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/** nameUrl为"名称@网址" */
	public static void buyProduct(Context context, String nameUrl) {
		// Only the first @ splits: "Shop@x" opens "x". With no @, indexOf gives -1, so the whole
		// string is used as the address.
		openUrl(context, nameUrl.substring(nameUrl.indexOf('@') + 1));
	}

	private static void openUrl(Context context, String url) {
		Intent intent = new Intent(context, AdvertisementActivity.class);
		intent.putExtra("linkUrl", url);
		context.startActivity(intent);
	}
}
