/*
 * Reply envelope with a code, a message and a FeedBackBean value. Setters fill it, and
 * ConvertTools turns it to or from JSON with the value nested as an object.
 */
package com.garsaria.af.android.model;

import com.garsaria.af.android.util.ConvertTools;

public class MessageReplyBean extends ConvertTools<MessageReplyBean> {

	private String code;
	private String message;
	private FeedBackBean value;

	public void setCode(String code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setValue(FeedBackBean value) {
		this.value = value;
	}
}
