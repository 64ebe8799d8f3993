/*
 * Product offer with title, price and merchant name, all strings. It has no setters, so only a
 * reflective reader fills it.
 */
package com.garsaria.af.android.model;

public class Business {

	private String product_title;
	private String product_price;
	private String merchant_name;

	public String getProduct_title() {
		return product_title;
	}

	public String getProduct_price() {
		return product_price;
	}

	public String getMerchant_name() {
		return merchant_name;
	}
}
