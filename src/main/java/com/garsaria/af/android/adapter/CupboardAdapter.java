/*
 * Supplies one image cell per Cupboard entry. Each cell first shows the product_img placeholder.
 * When the entry has an image path, the path goes to one shared BitmapUtils, which loads the
 * picture into that same ImageView.
 */
package com.garsaria.af.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garsaria.af.android.R;
import com.garsaria.af.android.model.Cupboard;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 收藏柜格子：显示商品图片
 */
public class CupboardAdapter extends BaseAdapter {

	private List<Cupboard> mList;
	private Context mContext;
	private BitmapUtils mBitmapUtils;

	public CupboardAdapter(List<Cupboard> list, Context context) {
		mList = list;
		mContext = context;
		mBitmapUtils = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cupboard, null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.imageview);
		// The placeholder is set first because convertView may be a recycled cell that still shows
		// another entry's picture. When the path is null, the placeholder is what stays.
		imageView.setImageResource(R.drawable.product_img);
		String imagePath = mList.get(position).getImagePath();
		if (imagePath != null) {
			mBitmapUtils.display(imageView, imagePath);
		}
		return convertView;
	}
}
