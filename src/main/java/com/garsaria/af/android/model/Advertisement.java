/*
 * Advertisement entry with image path, link name and link. It has no setters or constructor
 * arguments, so only reflection, such as a JSON reader, fills it.
 */
package com.garsaria.af.android.model;

public class Advertisement {

	private String imagePath;
	private String linkName;
	private String link;

	public String getImagePath() {
		return imagePath;
	}

	public String getLinkName() {
		return linkName;
	}

	public String getLink() {
		return link;
	}
}
