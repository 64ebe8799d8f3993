/*
 * Holds an image path and a list of FactoryBeanChild entries, filled either by the two-argument
 * constructor or by setters after the empty constructor.
 */
package com.garsaria.af.android.model;

import java.util.List;

/**
 * 奖牌大Bean
 * 
 *
 */
public class Cupboard {

	private String imagePath;
	private List<FactoryBeanChild> eshop;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public List<FactoryBeanChild> getEshop() {
		return eshop;
	}

	public void setEshop(List<FactoryBeanChild> eshop) {
		this.eshop = eshop;
	}

	/**
	 * Stores the caller's list reference without copying it, so later edits by the caller show
	 * through getEshop.
	 */
	public Cupboard(String imagePath, List<FactoryBeanChild> eshop) {
		super();
		this.imagePath = imagePath;
		this.eshop = eshop;
	}

	public Cupboard() {
		super();
	}

}
