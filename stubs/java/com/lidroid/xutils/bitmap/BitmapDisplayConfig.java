// Stand-in for xUtils' BitmapUtils: the display settings handed to the load callbacks (this stand-in keeps none).
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
