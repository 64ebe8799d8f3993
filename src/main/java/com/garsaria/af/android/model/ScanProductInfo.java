/*
 * Holds the details of one scanned product as strings: site, standard, company, image, company ID,
 * type, name, price, source, record ID and standard method, plus a public list of FactoryBeanChild
 * links. It is filled either by the eleven-argument constructor or by setters after the empty
 * constructor. Neither constructor touches eshop, so it stays null until setEshop runs or the
 * field is assigned directly. toString prints the string fields for logging and leaves out the
 * list.
 */
package com.garsaria.af.android.model;

import java.util.List;

public class ScanProductInfo {
	/**企业官网**/
	private String companyNet;
	/**产品规格**/
	private String standard;
	/**公司名称**/
	private String company;
	/**产品图片**/
	private String productImage;
	/**公司ID**/
	private String companyId;
	/**产品类型**/
	private String type;
	/**产品名称**/
	private String productName;
	/**产品价格**/
	private String productPrice;
	/**货源**/
	private String productSource;
	/**ID**/
	private String prdInfoId;
	/**国农标准**/
	private String productGnmethod;
	//电商
	public List<FactoryBeanChild> eshop;
	/**
	 * Shares its value with the public eshop field, so a direct assignment to that field is what
	 * this getter returns.
	 */
	public List<FactoryBeanChild> getEshop() {
		return eshop;
	}
	public void setEshop(List<FactoryBeanChild> eshop) {
		this.eshop = eshop;
	}
	public String getCompanyNet() {
		return companyNet;
	}
	public void setCompanyNet(String companyNet) {
		this.companyNet = companyNet;
	}
	public String getStandard() {
		return standard;
	}
	public void setStandard(String standard) {
		this.standard = standard;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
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
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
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
	public String getPrdInfoId() {
		return prdInfoId;
	}
	public void setPrdInfoId(String prdInfoId) {
		this.prdInfoId = prdInfoId;
	}
	public String getProductGnmethod() {
		return productGnmethod;
	}
	public void setProductGnmethod(String productGnmethod) {
		this.productGnmethod = productGnmethod;
	}
	/**
	 * Prints the eleven string fields in declaration order, and null fields appear as "null". The
	 * last two labels have no values, so an object with productGnmethod "A" ends
	 * "productGnmethod=A, yhdUrlPath=, tbUrlPath=]".
	 */
	@Override
	public String toString() {
		return "ScanProductInfo [companyNet=" + companyNet + ", standard="
				+ standard + ", company=" + company + ", productImage="
				+ productImage + ", companyId=" + companyId + ", type=" + type
				+ ", productName=" + productName + ", productPrice="
				+ productPrice + ", productSource=" + productSource
				+ ", prdInfoId=" + prdInfoId + ", productGnmethod="
				+ productGnmethod + ", yhdUrlPath=" + ", tbUrlPath=" + "]";
	}
	/**
	 * All eleven arguments are strings and are matched only by position, so a swapped pair still
	 * compiles but stores values in the wrong fields. The order follows the field declarations,
	 * with prdInfoId second to last.
	 */
	public ScanProductInfo(String companyNet, String standard, String company,
			String productImage, String companyId, String type,
			String productName, String productPrice, String productSource,
			String prdInfoId, String productGnmethod) {
		super();
		this.companyNet = companyNet;
		this.standard = standard;
		this.company = company;
		this.productImage = productImage;
		this.companyId = companyId;
		this.type = type;
		this.productName = productName;
		this.productPrice = productPrice;
		this.productSource = productSource;
		this.prdInfoId = prdInfoId;
		this.productGnmethod = productGnmethod;
	}
	/**
	 * Leaves every field null; callers fill it through the setters.
	 */
	public ScanProductInfo() {
		super();
	}
	
}
