/*
 * Binds search-result Data items to rows showing name, price, params and an image fetched through
 * a Volley ImageLoader supplied by the caller. Rows are reused through a ViewHolder tag, and every
 * field is set again on each getView call so recycled rows show only the current item.
 */
package com.garsaria.af.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.garsaria.af.android.R;
import com.garsaria.af.android.model.Data;

import java.util.List;

public class SearchAdapter extends BaseAdapter {

	private Context mContext;

	private List<Data> datas;

	/**
	 * Passed in rather than built here; every row's NetworkImageView fetches through this one
	 * loader.
	 */
	private ImageLoader imageLoader;

	public SearchAdapter(List<Data> datas, ImageLoader imageLoader, Context context) {
		this.datas = datas;
		this.imageLoader = imageLoader;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the Data item; callers that need the item
		// index their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// Views are looked up by id only when a row is first inflated; a recycled row brings its
		// holder in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.search_item, null);
			holder = new ViewHolder();
			holder.imageView = (NetworkImageView) convertView.findViewById(R.id.imageView);
			holder.nameTV = (TextView) convertView.findViewById(R.id.nameTV);
			holder.priceTV = (TextView) convertView.findViewById(R.id.priceTV);
			holder.paramsTV = (TextView) convertView.findViewById(R.id.paramsTV);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Data data = datas.get(position);
		holder.nameTV.setText(data.getName());
		holder.priceTV.setText(data.getPrice());
		holder.paramsTV.setText(data.getParams());
		// Setting the URL on a recycled NetworkImageView points it at this row's image through the
		// shared loader.
		holder.imageView.setImageUrl(data.getImage(), imageLoader);

		return convertView;
	}

	class ViewHolder {
		private NetworkImageView imageView;

		private TextView nameTV;

		private TextView priceTV;

		private TextView paramsTV;
	}
}
