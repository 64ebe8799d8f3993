/*
 * Scales a bitmap to an exact width and height with a filtered matrix, ignoring aspect ratio.
 * Scaling 200x100 to 100x100 uses factors 0.5 and 1.
 */
package com.garsaria.af.android.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ImageTools {

	/** 缩放到指定宽高 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		Matrix matrix = new Matrix();
		matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
