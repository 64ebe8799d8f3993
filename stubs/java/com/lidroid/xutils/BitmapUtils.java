// Stand-in for xUtils' BitmapUtils: loads an image over HTTP off the main thread, decodes it with
// BitmapFactory and hands it to the callback (or sets it on the ImageView) on the main thread.
package com.lidroid.xutils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

public class BitmapUtils {

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

	private final BitmapDisplayConfig config = new BitmapDisplayConfig();

	/** The context would serve a disk cache; this stand-in keeps none. */
	public BitmapUtils(Context context) {
	}

	public void display(ImageView container, String uri) {
		display(container, uri, null);
	}

	public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
		if (callBack != null) {
			callBack.onPreLoad(container, uri, config);
		}
		if (uri == null || uri.length() == 0) {
			deliver(container, uri, null, callBack);
			return;
		}
		EXECUTOR.execute(new Runnable() {
			public void run() {
				deliver(container, uri, load(uri), callBack);
			}
		});
	}

	private static Bitmap load(String uri) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(uri).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private <T extends View> void deliver(final T container, final String uri, final Bitmap bitmap,
			final BitmapLoadCallBack<T> callBack) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (callBack == null) {
					if (bitmap != null) {
						((ImageView) container).setImageBitmap(bitmap);
					}
				} else if (bitmap != null) {
					// Always reports URI because this stub reads no memory or disk cache, whereas
					// xUtils reports a cache source when a bitmap comes from its cache.
					callBack.onLoadCompleted(container, uri, bitmap, config, BitmapLoadFrom.URI);
				} else {
					// Passes a null drawable; xUtils passes the load-failed drawable set in the
					// display config, which this stub does not keep.
					callBack.onLoadFailed(container, uri, null);
				}
			}
		});
	}
}
