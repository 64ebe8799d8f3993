/*
 * Holds a manufacturer name, a price kept as text rather than a number, a product name, an image
 * path and a list of FactoryBeanChild links. Neither constructor sets the list, so it stays null
 * until setEshop runs or the public field is assigned.
 */
package com.garsaria.af.android.model;

import java.util.List;

public class FactoryBean {
	private String manuFacturerName;// 厂家名
	private String jiage;// 厂家价格
	private String productName;
	private String imagePath;//厂家商标图片
	/**
	 * This field is public, so code can replace the list directly, bypassing setEshop.
	 */
	public List<FactoryBeanChild> eshop;
	public List<FactoryBeanChild> getEshop() {
		return eshop;
	}
	public void setEshop(List<FactoryBeanChild> eshop) {
		this.eshop = eshop;
	}
	public String getManuFacturerName() {
		return manuFacturerName;
	}
	public void setManuFacturerName(String manuFacturerName) {
		this.manuFacturerName = manuFacturerName;
	}

	public String getJiage() {
		return jiage;
	}

	public void setJiage(String jiage) {
		this.jiage = jiage;
	}
	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	/**
	 * Prints only the four string fields and leaves out eshop; the yhdUrlPath and tbUrlPath labels
	 * are printed with nothing after them.
	 */
	@Override
	public String toString() {
		return "FactoryBean [manuFacturerName=" + manuFacturerName + ", jiage="
				+ jiage + ", productName=" + productName + ", imagePath="
				+ imagePath + ", yhdUrlPath=" + ", tbUrlPath=" + "]";
	}
	/**
	 * The four arguments are all strings, so they must be passed in this exact order.
	 */
	public FactoryBean(String manuFacturerName, String jiage,
			String productName, String imagePath) {
		super();
		this.manuFacturerName = manuFacturerName;
		this.jiage = jiage;
		this.productName = productName;
		this.imagePath = imagePath;
	}

	public FactoryBean() {
		super();
	}

}
