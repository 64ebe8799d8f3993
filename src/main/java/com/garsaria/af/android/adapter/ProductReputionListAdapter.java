/*
 * Shows ProductRepution entries as rows with a product image, name, trimmed comment text and a row
 * of star icons whose count is the entry's score. getView reuses rows through a ViewHolder tag and
 * loads images through one BitmapUtils instance per adapter. It rebuilds the star row on every
 * call, so the star count always matches the bound item.
 */
package com.garsaria.af.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.garsaria.af.android.R;
import com.garsaria.af.android.model.ProductRepution;

import java.util.List;

public class ProductReputionListAdapter extends BaseAdapter {

	private Context mContext;

	private List<ProductRepution> mData;

	private BitmapUtils mBitmapUtils;

	public ProductReputionListAdapter(final Context context, List<ProductRepution> data) {

		mContext = context;
		mData = data;
		mBitmapUtils = new BitmapUtils(mContext);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow list order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fragment_repution, null);
			holder = new ViewHolder();
			holder.productImgIV = (ImageView) convertView.findViewById(R.id.productImgIV);
			holder.productNameTV = (TextView) convertView.findViewById(R.id.productNameTV);
			holder.commentContent = (TextView) convertView.findViewById(R.id.commentContentTV);
			holder.starLayout = (LinearLayout) convertView.findViewById(R.id.sroreStar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ProductRepution productRepution = mData.get(position);
		String imageUrl = productRepution.getImagePath();
		// The string concatenation logs a null path as the text "null" instead of throwing.
		Log.e("imageUrl", imageUrl + "");
		// endsWith is case sensitive, so only paths ending in upper-case .JPG or .PNG take the
		// plain display. A path ending in lower-case .jpg gets the placeholder here.
		if(imageUrl != null && (imageUrl.endsWith(".JPG") || imageUrl.endsWith(".PNG"))) {
			mBitmapUtils.display(holder.productImgIV, imageUrl); 
		} else {
			holder.productImgIV.setImageResource(R.drawable.product_img);
		}
		// Any non-null path, whatever its ending, then starts a load with callbacks: the
		// placeholder is shown before loading and on failure, and the bitmap is shown on success.
		if (imageUrl != null) {
			mBitmapUtils.display(holder.productImgIV, imageUrl, new BitmapLoadCallBack<ImageView>() {
				
				@Override
				public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
					container.setImageResource(R.drawable.product_img);
				}
				
				@Override
				public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
					container.setImageBitmap(bitmap);
				}
				
				@Override
				public void onPreLoad(ImageView container, String uri, BitmapDisplayConfig config) {
					super.onPreLoad(container, uri, config);
					container.setImageResource(R.drawable.product_img);
				}
			});
		}
		holder.productNameTV.setText(productRepution.getProductName());
		holder.commentContent.setText(productRepution.getCommentsContent().trim());

		// The score arrives as a string and is parsed to an int. A score of "3" adds three star
		// icons, and "0" leaves the row empty.
		int score = Integer.valueOf(productRepution.getScore());
		// Clearing first matters because a recycled row still holds the previous item's stars.
		// Without it, reusing a row from a score of 4 for a score of 2 would show 6 stars.
		holder.starLayout.removeAllViews(); 
		for (int i = 0; i < score; i++) {
			ImageView iv = new ImageView(mContext);
			iv.setImageResource(R.drawable.good);
			holder.starLayout.addView(iv);
		}
		Log.e("stars", score+"");

		return convertView;
	}

	// 产品 评论 星级 的布局里面内容
	class ViewHolder {
		public ImageView productImgIV;

		public TextView productNameTV, commentContent;

		// 未使用：评论的分数由starLayout里的星星图标展示
		public ImageView star1, star2, star3, star4, star5;

		/**
		 * Star icons are added to this layout at runtime, one per score point.
		 */
		public LinearLayout starLayout;
	}
}
