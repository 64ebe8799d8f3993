/*
 * Builds the home screen: shortcut icons that open search, scanning, outlet, ranking and promotion
 * screens, and an advertisement carousel above them. initData fetches the ad list on a worker
 * thread and posts -1 to handler, which builds one ImageView and one indicator dot per ad and sets
 * a looping pager adapter. A carousel thread posts an increasing page number every 3000 ms, and
 * handler moves the pager to it. onPageSelected writes the shown page back into nextPage and
 * highlights the matching dot, so automatic and manual paging share one counter.
 */
package com.garsaria.af.android.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.garsaria.af.android.R;
import com.garsaria.af.android.model.AdavertPoint;
import com.garsaria.af.android.model.Advertisement;
import com.garsaria.af.android.model.ParamBean;
import com.garsaria.af.android.ui.FactoryOutletActivity;
import com.garsaria.af.android.ui.PromotionActivity;
import com.garsaria.af.android.ui.RankListActivity;
import com.garsaria.af.android.ui.SearchActivity;
import com.garsaria.af.android.util.BuyProductDialog;
import com.garsaria.af.android.util.CheckNetException;
import com.garsaria.af.android.util.UrlAccessUtils;
import com.garsaria.af.android.webservice.WebService;
import com.garsaria.google.zxing.client.android.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	private View view;
	private RequestQueue requestQueue;
	private ImageView scanPriceIV, factoryOutletIV, ranklistIV, promotionIV,
			scanVerifyIV;
	private LinearLayout searchLayout;

	private ViewPager viewPager;
	private List<ImageView> imageViews;
	private ImageView[] points;
	private MyAdapter adapter;
	/**
	 * Page the carousel sends next; onPageSelected resets it to the shown page, so auto-advance
	 * continues from wherever the user swiped.
	 */
	private int nextPage = 0;
	private ImageView iv = null;
	private BitmapUtils mBitmapUtils;
	private LinearLayout navigateLayout;
	/**
	 * Ads parsed from the server reply; handler case -1 copies them into mImageList and mLinkList,
	 * whose entries share an index with imageViews.
	 */
	private List<Advertisement> list;
	private List<String> mImageList;
	private List<String> mLinkList;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e("ddfsf", "aaaaaaaaaaa");
		// The inflated view is kept across recreation and detached from any old parent, since a
		// view can have only one parent.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_home, null);
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}

		requestQueue = Volley.newRequestQueue(getActivity());
		scanPriceIV = (ImageView) view.findViewById(R.id.scanPriceIV);
		factoryOutletIV = (ImageView) view.findViewById(R.id.factoryOutletIV);
		ranklistIV = (ImageView) view.findViewById(R.id.ranklistIV);
		promotionIV = (ImageView) view.findViewById(R.id.promotionIV);
		scanVerifyIV = (ImageView) view.findViewById(R.id.scanVerifyIV);
		searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
		// The lists are created again on each onCreateView, so a new view starts with no ads until
		// the next load.
		list = new ArrayList<Advertisement>();
		mImageList = new ArrayList<String>();
		mLinkList = new ArrayList<String>();
		mBitmapUtils = new BitmapUtils(getActivity());
		viewPager = (ViewPager) view.findViewById(R.id.newVP);
		navigateLayout = (LinearLayout) view.findViewById(R.id.navigateLayout);
		initData();
		viewPager.setOnPageChangeListener(this);
		viewPager.setOffscreenPageLimit(0);
		// 图片轮播线程
		carousel = new Thread() {
			public void run() {
				// The thread runs while it is the carousel of the current view. The check comes only
				// between 3000 ms sleeps, so one more tick can arrive after onDestroyView.
				while (carousel == this) {
					try {
						// Sends the current value and then increments it, so the ticks ask for
						// pages 0, 1, 2 and so on, one every 3000 ms.
						handler.sendEmptyMessage(nextPage++);
						sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			};
		};
		carousel.start();

		scanPriceIV.setOnClickListener(this);
		factoryOutletIV.setOnClickListener(this);
		ranklistIV.setOnClickListener(this);
		promotionIV.setOnClickListener(this);
		scanVerifyIV.setOnClickListener(this);
		searchLayout.setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Chooses the screen by the clicked view's id; CaptureActivity is told its purpose through
		// the "from" extra, 2 for verification and 3 for barcode scanning.
		switch (v.getId()) {
		case R.id.searchLayout:// 搜索
			intent = new Intent(getActivity(), SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.scanVerifyIV:// 鉴伪
			intent = new Intent(getActivity(), CaptureActivity.class);
			intent.putExtra("from", 2);
			intent.putExtra("title", "鉴伪");
			startActivity(intent);
			break;

		case R.id.factoryOutletIV:// 工厂直销
			intent = new Intent(getActivity(), FactoryOutletActivity.class);
			startActivity(intent);
			break;

		case R.id.ranklistIV:// 排行榜
			intent = new Intent(getActivity(), RankListActivity.class);
			startActivity(intent);
			break;

		case R.id.scanPriceIV:// 扫描条码
			intent = new Intent(getActivity(), CaptureActivity.class);
			intent.putExtra("from", 3);
			intent.putExtra("title", "扫描条码");
			startActivity(intent);
			break;
		case R.id.promotionIV://商品促销
			intent = new Intent(getActivity(), PromotionActivity.class);
			startActivity(intent);
			break;
		}

	}

	private void initData() {
		// The ad request runs off the main thread and reports to handler with -1 for a non-empty
		// list, -2 for a null or "-1" reply and -3 for an unparsable one.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Gson gson = new Gson();
				// The request is the JSON of AdavertPoint(5), sent as the single jsonParam
				// parameter.
				String jsonStr = gson.toJson(new AdavertPoint(5));
				Log.e("dataInfo", jsonStr);

				List<ParamBean> params = new ArrayList<ParamBean>();
				ParamBean paramb = new ParamBean();
				paramb.setKey("jsonParam");
				paramb.setValue(jsonStr);
				params.add(paramb);

				// With no network, and with an empty list, no message is sent, so the carousel has
				// no images.
				if (CheckNetException.CheckNetworkState(getActivity())) {
					String url = UrlAccessUtils.testServerIp
							+ UrlAccessUtils.imagePlayPoint;
					String str = WebService.InvokeWebServiceMethod(
							UrlAccessUtils.imagePlayMethod, params,
							UrlAccessUtils.namespace, url);
					if (str == null || str.equals("-1")) {
						handler.sendEmptyMessage(-2);
					} else {
						list = getAdvertisementList(str);
						if (list != null) {
							if (list.size() > 0) {
								handler.sendEmptyMessage(-1);
							}
						} else {
							handler.sendEmptyMessage(-3);
						}
					}
				}
			}
		}).start();
	}

	// 图片轮播handler
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message, carousel ticks and load results alike, moves the pager to msg.what;
			// only -1 is then handled.
			viewPager.setCurrentItem(msg.what);
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case -1:
				imageViews = new ArrayList<ImageView>();
				// Appends to the existing lists without clearing them first.
				for (int i = 0; i < list.size(); i++) {
					mImageList.add(list.get(i).getImagePath());
					// Each link is stored as name@link, the string later passed to
					// BuyProductDialog.buyProduct.
					mLinkList.add(list.get(i).getLinkName()+"@"+list.get(i).getLink());
				}
				// 将底部小圆点作为每一个页面
				points = new ImageView[mImageList.size()];
				navigateLayout.removeAllViews();
				Log.e("mImageList", mImageList.toString());
				Log.e("mLinkList", mLinkList.toString());
				for (int i = 0; i < mImageList.size(); i++) {
					iv = new ImageView(getActivity());
					String imageUrl = mImageList.get(i);
					mBitmapUtils.display(iv, imageUrl,
							new BitmapLoadCallBack<ImageView>() {

								@Override
								public void onLoadFailed(ImageView arg0,
										String arg1, Drawable arg2) {

								}

								@Override
								public void onLoadCompleted(ImageView container,
										String arg1, Bitmap bitmap,
										BitmapDisplayConfig arg3,
										BitmapLoadFrom arg4) {
									container.setImageBitmap(bitmap);
								}

								@Override
								public void onPreLoad(ImageView container,
										String uri, BitmapDisplayConfig config) {
									container.setImageResource(R.drawable.icon);
								}
							});
					iv.setScaleType(ImageView.ScaleType.FIT_XY);
					imageViews.add(iv);

					points[i] = new ImageView(getActivity());
					// 设置默认图片为第一张
					if (i == 0) {
						points[i].setImageResource(R.drawable.page_now);
					} else {
						points[i].setImageResource(R.drawable.page);
					}
					points[i].setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					points[i].setPadding(10, 20, 10, 20);
					navigateLayout.addView(points[i]);
				}
				Log.e("image", imageViews.size() + "");
				// 创建ViewPager适配器
				adapter = new MyAdapter();
				if (adapter != null) {

					viewPager.setAdapter(adapter);
				}
				break;

			default:
				break;
			}

		}
	};

	// viewpager适配器
	class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Reports Integer.MAX_VALUE pages so paging never reaches an end; every index is
			// wrapped by the number of images, e.g. with 3 images page 7 shows image 7 % 3 = 1.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * 实例化Item
		 */
		@Override
		public Object instantiateItem(final ViewGroup container,
				final int position) {

			// One ImageView serves every page with the same remainder, so it may still sit in the
			// container from an earlier page and is removed from there first.
			ImageView imageView = imageViews.get(position % imageViews.size());
			ViewParent vp = imageView.getParent();
			// 防止报错：The specified child already has a parent. You must call removeView() on the child's parent first.
			if (vp != null) {
				ViewGroup parent = (ViewGroup) vp;
				parent.removeView(imageView);
			}
			container.addView(imageViews.get(position % imageViews.size()));
			// A click looks up the link at the same wrapped index as the image.
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String linkUrl = mLinkList.get(position % imageViews.size());
					BuyProductDialog.buyProduct(getActivity(), linkUrl);
				}
			});
			return imageViews.get(position % imageViews.size());
		}

		/**
		 * Left empty, since the views are reused and instantiateItem detaches them before adding
		 * them again.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

		}
	}

	public void onPageScrollStateChanged(int arg0) {
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Keeps the carousel counter in step with the shown page and lights the dot for position % dot
	 * count; with 3 dots, page 4 lights dot 1.
	 */
	public void onPageSelected(int position) {
		nextPage = position;
		for (int i = 0; i < points.length; i++) {
			if (position % points.length == i) {
				points[i].setImageResource(R.drawable.page_now);
			} else {
				points[i].setImageResource(R.drawable.page);
			}
		}

	}

	/** The carousel thread of the current view; onDestroyView clears it, which ends that thread. */
	private volatile Thread carousel;

	/**
	 * 将json字符串解析出广告List<Advertisement>集合。
	 */
	private List<Advertisement> getAdvertisementList(String str) {
		// Only a reply whose "code" is 1 gives a list, parsed by Gson from its "value" array;
		// every other reply gives null, which initData reports as -3.
		try {
			JSONObject obj = new JSONObject(str);
			int code = obj.getInt("code");
			if (code == 1) {
				Gson gson = new Gson();
				return gson.fromJson(obj.getJSONArray("value").toString(),
						new TypeToken<List<Advertisement>>() {
						}.getType());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the field makes the running carousel thread's loop condition false, so it stops
		// after its current sleep.
		carousel = null;
	}

}
