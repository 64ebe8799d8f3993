/*
 * Holds the details of one product as strings: its IDs, names, company details, image paths,
 * price, source, standard and electronic label. It also holds a list of ExpandInfo extras and a
 * list of FactoryBeanChild links. Values arrive either through the fourteen-argument constructor
 * or through setters after the empty constructor. Neither constructor sets the two lists, so each
 * stays null until its setter runs or, for eshop, until the public field is assigned. The class
 * extends ConvertTools with itself as the type parameter.
 */
package com.garsaria.af.android.model;

import com.garsaria.af.android.util.ConvertTools;

import java.util.List;

public class ProductInfo extends ConvertTools<ProductInfo> {

	/** 产品ID */
	private String productNumber;
	/** 产品名称 */
	private String productName;
	/** 公司名称 */
	private String company;
	/** 产品类型 */
	private String type;
	/** 产品规格 */
	private String standard;
	/** 批次号 */
	private String batchId;
	/** 企业官网 */
	private String companyNet;
	/** 企业logo */
	private String companyLogo;
	/** 产品图片 */
	private String productImage;
	/** 公司ID */
	private String companyId;
	/** 产品价格 */
	private String productPrice;
	/** 货源 */
	private String productSource;
	/** 国农标准 */
	private String productGnmethod;
	/**产品电子标签*/
	private String number;
	/**产品附加信息*/
	private List<ExpandInfo> productExtInfo;
	//电商
	public List<FactoryBeanChild> eshop;
	/**
	 * Returns the stored list itself, or null if setProductExtInfo was never called.
	 */
	public List<ExpandInfo> getProductExtInfo() {
		return productExtInfo;
	}

	/**
	 * Keeps the caller's list reference without copying, so the caller's later edits to that list
	 * are visible through getProductExtInfo.
	 */
	public void setProductExtInfo(List<ExpandInfo> productExtInfo) {
		this.productExtInfo = productExtInfo;
	}

	public String getProductNumber() {
		return productNumber;
	}

	public void setProductNumber(String productNumber) {
		this.productNumber = productNumber;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStandard() {
		return standard;
	}

	public void setStandard(String standard) {
		this.standard = standard;
	}

	public String getBatchId() {
		return batchId;
	}

	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}

	public String getCompanyNet() {
		return companyNet;
	}

	public void setCompanyNet(String companyNet) {
		this.companyNet = companyNet;
	}

	public String getCompanyLogo() {
		return companyLogo;
	}

	public void setCompanyLogo(String companyLogo) {
		this.companyLogo = companyLogo;
	}

	public String getProductImage() {
		return productImage;
	}

	public void setProductImage(String productImage) {
		this.productImage = productImage;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public String getProductSource() {
		return productSource;
	}

	public void setProductSource(String productSource) {
		this.productSource = productSource;
	}

	public String getProductGnmethod() {
		return productGnmethod;
	}

	public void setProductGnmethod(String productGnmethod) {
		this.productGnmethod = productGnmethod;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
	

	/**
	 * All fourteen arguments are strings and are matched only by position, so swapping two of them
	 * (for example company and type) still compiles but stores each value in the wrong field. The
	 * order follows the field declarations, with number last.
	 */
	public ProductInfo(String productNumber, String productName,
			String company, String type, String standard, String batchId,
			String companyNet, String companyLogo, String productImage,
			String companyId, String productPrice, String productSource,
			String productGnmethod, String number) {
		super();
		this.productNumber = productNumber;
		this.productName = productName;
		this.company = company;
		this.type = type;
		this.standard = standard;
		this.batchId = batchId;
		this.companyNet = companyNet;
		this.companyLogo = companyLogo;
		this.productImage = productImage;
		this.companyId = companyId;
		this.productPrice = productPrice;
		this.productSource = productSource;
		this.productGnmethod = productGnmethod;
		this.number = number;
	}

	/**
	 * Reads the same public field that callers can also assign directly, so setEshop and direct
	 * writes replace the same single reference.
	 */
	public List<FactoryBeanChild> getEshop() {
		return eshop;
	}

	public void setEshop(List<FactoryBeanChild> eshop) {
		this.eshop = eshop;
	}
	/**
	 * Leaves every field null; callers fill it through the setters.
	 */
	public ProductInfo() {
		super();
	}

}
