/*
 * Stores a message ID and a status. The accessors use the name msgId, while the backing field is
 * messageId.
 */
package com.garsaria.af.android.model;

public class MsgFeedBackBean {
	private String messageId;
	private String status;
	public String getMsgId() {
		return messageId;
	}
	public void setMsgId(String msgId) {
		this.messageId = msgId;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}

}
