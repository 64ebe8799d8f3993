// Stand-in for xUtils' BitmapUtils: where a bitmap came from (this stand-in has no cache, so always the URI).
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
	URI
}
