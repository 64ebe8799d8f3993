/*
 * Serializable product reputation entry with image path, product name, score and comment text, all
 * strings with getters and setters.
 */
package com.garsaria.af.android.model;

import java.io.Serializable;

public class ProductRepution implements Serializable {

	/**
	 * Kept fixed at 1, so serialized copies stay readable while the fields remain compatible.
	 * Changing it makes older copies fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String imagePath;
	private String productName;
	private String score;
	private String commentsContent;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getCommentsContent() {
		return commentsContent;
	}

	public void setCommentsContent(String commentsContent) {
		this.commentsContent = commentsContent;
	}
}
