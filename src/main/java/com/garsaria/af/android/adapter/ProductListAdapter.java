/*
 * Shows FactoryBean items as product rows with an image, name, price and maker name, plus a sale
 * view that opens a purchase dialog. getView reuses recycled rows through a ViewHolder tag and
 * starts each image load through one BitmapUtils instance per adapter. It also rebinds the texts
 * and the click listener for the row's current item. The click handler reads the item's eshop list
 * only when tapped, so the list's state at that moment decides between the dialog and a toast.
 */
package com.garsaria.af.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.garsaria.af.android.R;
import com.garsaria.af.android.model.FactoryBean;
import com.garsaria.af.android.model.FactoryBeanChild;
import com.garsaria.af.android.util.BuyProductDialog;

import java.util.List;

public class ProductListAdapter extends BaseAdapter {

	private List<FactoryBean> mData;

	private Context mContext;

	/**
	 * Built once from the constructor's context; every row's image load goes through this single
	 * loader.
	 */
	private BitmapUtils mBitmapUtils;

	public ProductListAdapter(final Context context, List<FactoryBean> data) {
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
		// The position doubles as the id, so ids follow list order rather than identifying items.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.factory_outlet_item, null);
			holder = new ViewHolder();
			holder.productImgIV = (ImageView) convertView.findViewById(R.id.productImgIV);
			holder.productNameTV = (TextView) convertView.findViewById(R.id.productNameTV);
			holder.productPriceTV = (TextView) convertView.findViewById(R.id.productPriceTV);
			holder.companyTV = (TextView) convertView.findViewById(R.id.companyTV);
			holder.saleTV = (TextView) convertView.findViewById(R.id.saleTV);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final FactoryBean factoryBean = mData.get(position);
		String imageUrl = factoryBean.getImagePath();
		// With a null path no load starts and the placeholder is shown.
		if (imageUrl != null) {
			// The three callbacks keep a recycled view consistent. onPreLoad puts the placeholder
			// up before loading so an old row's picture does not linger, a failed load falls back
			// to the same placeholder, and a completed load shows the bitmap.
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
		} else {
			// Needed for recycled rows, which would otherwise keep the image of the item shown
			// before.
			holder.productImgIV.setImageResource(R.drawable.product_img);
		}
		holder.productNameTV.setText(factoryBean.getProductName());
		holder.productPriceTV.setText(factoryBean.getJiage());
		holder.companyTV.setText(factoryBean.getManuFacturerName());
		// A new listener replaces the one from the row's previous use. It captures factoryBean, so
		// a tap acts on the item bound by the latest getView call for this row.
		holder.saleTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				List<FactoryBeanChild> eshopList = factoryBean.getEshop();
				// A null list and an empty list both end in the same toast; only a list with at
				// least one entry opens BuyProductDialog.
				if (eshopList != null) {
					if (eshopList.size() > 0) {
						BuyProductDialog.showUrlDialog(mContext, eshopList);
					} else {
						Toast.makeText(mContext, "商品暂无购买链接", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mContext, "商品暂无购买链接", Toast.LENGTH_SHORT).show();
				}
			}
		});
		return convertView;
	}

	// 产品 厂家 价格 的布局里面内容
	class ViewHolder {
		public ImageView productImgIV;

		public TextView productNameTV, productPriceTV, companyTV, saleTV;
	}
}
