/*
 * Paged request bean holding type, page number and page size, all passed as strings and serialized
 * by ConvertTools.
 */
package com.garsaria.af.android.model;

import com.garsaria.af.android.util.ConvertTools;

public class LimitPage extends ConvertTools<LimitPage> {

	private String type;
	private String pageNo;
	private String pageSize;

	public LimitPage(String type, String pageNo, String pageSize) {
		this.type = type;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
	}
}
