/*
 * Pairs a name with a URL in two public fields, which callers can read or write directly as well
 * as through the accessors.
 */
package com.garsaria.af.android.model;

/**
 * 厂家电商关联
 * 
 */
public class FactoryBeanChild{

	public String eshopName;// 电商名称
	public String eshopUrl;// 电商活动页面
	public String getEshopName() {
		return eshopName;
	}
	public void setEshopName(String eshopName) {
		this.eshopName = eshopName;
	}
	public String getEshopUrl() {
		return eshopUrl;
	}
	public void setEshopUrl(String eshopUrl) {
		this.eshopUrl = eshopUrl;
	}

	
}
