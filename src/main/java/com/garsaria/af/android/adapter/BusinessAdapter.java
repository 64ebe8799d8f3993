/*
 * Binds a list of Business records to list rows, each showing a product title, price and merchant
 * name. getCount reports the list size. getView inflates a row only when no recycled view is
 * offered, and keeps the row's three TextViews in a ViewHolder stored as the view's tag.
 */
package com.garsaria.af.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsaria.af.android.R;
import com.garsaria.af.android.model.Business;

import java.util.List;

public class BusinessAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * This is the caller's list, held by reference, and getView indexes straight into it by
	 * position.
	 */
	private List<Business> businesses;

	public BusinessAdapter(List<Business> businesses, Context context) {
		this.businesses = businesses;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return businesses.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A recycled row already carries its ViewHolder tag, so each inflated row looks up its
		// views by id only once.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.business_item, null);
			holder = new ViewHolder();
			holder.product_title = (TextView) convertView.findViewById(R.id.product_title);
			holder.merchant_name = (TextView) convertView.findViewById(R.id.merchant_name);
			holder.product_price = (TextView) convertView.findViewById(R.id.product_price);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every text is set on each call because a recycled row still shows the values of the item
		// it held before.
		Business business = businesses.get(position);

		holder.product_title.setText(business.getProduct_title());
		holder.product_price.setText(business.getProduct_price());
		holder.merchant_name.setText(business.getMerchant_name());

		return convertView;
	}

	class ViewHolder {
		private TextView product_title;

		private TextView merchant_name;

		private TextView product_price;
	}
}
