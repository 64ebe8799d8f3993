/*
 * Device and message report sent as JSON. It carries phone, location, network and app details, a
 * message id and status, and a nested MsgFeedBackBean list. Values go in through setters and come
 * out only through objecttoJsonStr, except channel, which also has a getter.
 */
package com.garsaria.af.android.model;

import java.util.List;
import com.garsaria.af.android.util.ConvertTools;

public class FeedBackBean extends ConvertTools<FeedBackBean> {

	/**
	 * Every field stays null until set. Gson omits null fields, so an unset value is missing from
	 * the JSON, not empty.
	 */
	private String phoneOs;
	private String latitude;
	private String longitude;
	private String osVersion;
	private String phoneModel;
	private String imei;
	private String resolution;
	private String operator;
	private String network;
	private String version;
	private String channel;
	private String msgId;
	private String status;
	/**
	 * Serialized as a nested JSON array of MsgFeedBackBean objects.
	 */
	private List<MsgFeedBackBean> msgList;

	public void setPhoneOs(String phoneOs) {
		this.phoneOs = phoneOs;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setPhoneModel(String phoneModel) {
		this.phoneModel = phoneModel;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public void setNetwork(String network) {
		this.network = network;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setMsgList(List<MsgFeedBackBean> msgList) {
		this.msgList = msgList;
	}
}
