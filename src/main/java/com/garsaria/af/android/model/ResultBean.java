/*
 * Response bean read from JSON through ConvertTools. It holds a code, a message and a nested
 * ProductInfo object, all read-only.
 */
package com.garsaria.af.android.model;

import com.garsaria.af.android.util.ConvertTools;

public class ResultBean extends ConvertTools<ResultBean> {

	private String code;
	private String message;
	private ProductInfo productInfo;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public ProductInfo getProductInfo() {
		return productInfo;
	}
}
