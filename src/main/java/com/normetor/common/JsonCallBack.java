/*
 * Callback that receives an int code together with a JSONObject; the caller decides what the code
 * means.
 */
package com.normetor.common;

import org.json.JSONObject;

public interface JsonCallBack {
	void jsonLoaded(int code, JSONObject json);
}
