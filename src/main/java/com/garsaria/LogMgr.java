/*
 * Thin wrappers over android.util.Log that print only while the compile-time mDevelopMode flag is
 * true, and put a separator banner around exception class names.
 */
package com.garsaria;

import android.util.Log;

public class LogMgr {
	public static final boolean mDevelopMode = true;
	private static final String SEPERATE = "=========";

	public static void e(String tag, Throwable tr) {
		if (mDevelopMode) {
			Log.e(tag, SEPERATE + tr.getClass().getSimpleName() + SEPERATE, tr);
		}
	}

	public static void e(String tag, String msg) {
		if (mDevelopMode) {
			Log.e(tag, msg);
		}
	}
	
	public static void i(String tag, String msg) {
		if (mDevelopMode) {
			Log.i(tag, msg);
		}
	}
	/**
	 * Unlike the other methods, ignores mDevelopMode and returns Log.e's result.
	 */
	public static int lzj(String msg){
		return Log.e("lzj", msg);
	}
}
