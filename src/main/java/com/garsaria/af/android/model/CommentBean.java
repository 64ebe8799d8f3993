/*
 * Comment request set once by the constructor with all eight string fields. It has no getters or
 * setters, so its values leave only through objecttoJsonStr, under their own field names. Gson
 * leaves out fields that are null.
 */
package com.garsaria.af.android.model;

import com.garsaria.af.android.util.ConvertTools;

public class CommentBean extends ConvertTools<CommentBean> {

	private String batchId;
	private String userId;
	private String score;
	private String commentTitle;
	private String img;
	private String fileName;
	private String commentsContent;
	private String tag;

	public CommentBean(String batchId, String userId, String score, String commentTitle, String img, String fileName, String commentsContent, String tag) {
		this.batchId = batchId;
		this.userId = userId;
		this.score = score;
		this.commentTitle = commentTitle;
		this.img = img;
		this.fileName = fileName;
		this.commentsContent = commentsContent;
		this.tag = tag;
	}
}
