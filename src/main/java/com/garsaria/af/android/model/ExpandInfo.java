/*
 * Name and value pair with getters only.
 */
package com.garsaria.af.android.model;

public class ExpandInfo {

	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
