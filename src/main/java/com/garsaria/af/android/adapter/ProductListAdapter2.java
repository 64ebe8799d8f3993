/*
 * Shows FactoryBean items as promotion rows with an image, name, a fixed price label, price, maker
 * name and a tappable info view. It inflates a different layout from ProductListAdapter but binds
 * in the same way. Recycled rows are reused through a ViewHolder tag, and images load through one
 * BitmapUtils instance per adapter. Each getView call rebinds every text and the click listener,
 * so nothing from an earlier item stays on a reused row. A tap reads the item's eshop list at that
 * moment and then opens the purchase dialog or shows a toast.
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

public class ProductListAdapter2 extends BaseAdapter {

	private List<FactoryBean> mData;

	private Context mContext;

	/**
	 * Created once in the constructor and shared by all rows for image loading.
	 */
	private BitmapUtils mBitmapUtils;

	public ProductListAdapter2(final Context context, List<FactoryBean> data) {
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
		// Ids are simply positions, so an item's id changes if the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.productpromotion_item, null);
			holder = new ViewHolder();
			// The holder keeps ProductListAdapter's field names, but here they point at this
			// layout's own view ids.
			holder.productImgIV = (ImageView) convertView.findViewById(R.id.productProImg);
			holder.productNameTV = (TextView) convertView.findViewById(R.id.productProName);
			holder.priceLabelTV = (TextView) convertView.findViewById(R.id.productPriceName);
			holder.productPriceTV = (TextView) convertView.findViewById(R.id.productProPrice);
			holder.companyTV = (TextView) convertView.findViewById(R.id.companyProName);
			holder.saleTV = (TextView) convertView.findViewById(R.id.productProInfo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final FactoryBean factoryBean = mData.get(position);
		String imageUrl = factoryBean.getImagePath();
		// With a null path no load starts and the placeholder is shown.
		if (imageUrl != null) {
			// onPreLoad sets the placeholder before the fetch starts so a reused row never flashes
			// the previous picture. A failed load keeps the same placeholder, and a completed load
			// replaces it with the bitmap.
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
			// Covers recycled rows, which would otherwise keep the earlier item's image when this
			// item has no path.
			holder.productImgIV.setImageResource(R.drawable.product_img);
		}
		holder.productNameTV.setText(factoryBean.getProductName());
		// Set on every bind, so the label text does not depend on the layout's default.
		holder.priceLabelTV.setText("促销价:");
		holder.productPriceTV.setText(factoryBean.getJiage());
		holder.companyTV.setText(factoryBean.getManuFacturerName());
		// The listener is replaced on each bind and closes over this call's factoryBean, so a tap
		// always refers to the item currently in the row.
		holder.saleTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				List<FactoryBeanChild> eshopList = factoryBean.getEshop();
				if (eshopList != null) {
					// Only a non-empty list reaches the dialog; null and empty lists both end in
					// the same toast.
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

		public TextView productNameTV, priceLabelTV, productPriceTV, companyTV, saleTV;
	}
}
