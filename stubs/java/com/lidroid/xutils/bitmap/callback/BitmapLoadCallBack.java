// Stand-in for xUtils' BitmapUtils: the callback told, on the main thread, how an image load went.
package com.lidroid.xutils.bitmap.callback;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

public abstract class BitmapLoadCallBack<T extends View> {

	/** Called before the load starts; does nothing unless overridden. */
	public void onPreLoad(T container, String uri, BitmapDisplayConfig config) {
	}

	public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
			BitmapLoadFrom from);

	public abstract void onLoadFailed(T container, String uri, Drawable drawable);
}
