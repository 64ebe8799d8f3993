/*
 * Request bean wrapping one bar code string, turned into JSON by ConvertTools.
 */
package com.garsaria.af.android.model;

import com.garsaria.af.android.util.ConvertTools;

public class ComPareBean extends ConvertTools<ComPareBean> {

	private String barCode;

	public ComPareBean(String barCode) {
		this.barCode = barCode;
	}
}
