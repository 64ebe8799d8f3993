package com.garsaria.af.android.model;

import com.garsaria.af.android.util.ConvertTools;

public class ReputationType extends ConvertTools<ReputationType> {

	private String type;
	private String pageNo;
	private String pageSize;

	public ReputationType(String type, String pageNo, String pageSize) {
		this.type = type;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
	}
}
