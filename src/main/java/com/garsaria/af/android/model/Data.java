/*
 * Item with name, price, params and image, all strings. It has no setters, so only reflection
 * fills it.
 */
package com.garsaria.af.android.model;

public class Data {

	private String name;
	private String price;
	private String params;
	private String image;

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getParams() {
		return params;
	}

	public String getImage() {
		return image;
	}
}
