/*
 * Request bean with a single int field, number, turned into JSON by ConvertTools.
 */
package com.garsaria.af.android.model;

import com.garsaria.af.android.util.ConvertTools;

public class AdavertPoint extends ConvertTools<AdavertPoint> {

	private int number;

	public AdavertPoint(int number) {
		this.number = number;
	}
}
