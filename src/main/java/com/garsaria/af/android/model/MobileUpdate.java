/*
 * Carries one update record: the OS, version, description, publish time and download URL, all as
 * strings, plus a flag for forced updates. Every field starts as null or false until its setter is
 * called.
 */
package com.garsaria.af.android.model;

public class MobileUpdate {
	/**手机类型**/
	private String os;
	/**版本号**/
	private String version;
	/**版本说明**/
	private String descn;
	/**发布时间**/
	private String updateTime;
	/**下载路径**/
	private String url;
	/**是否强制更新**/
	private boolean forceUpdate;
	public void setOs(String os) {
		this.os = os;
	}
	public String getOs() {
		return os;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getVersion() {
		return version;
	}
	public void setDescn(String descn) {
		this.descn = descn;
	}
	public String getDescn() {
		return descn;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUrl() {
		return url;
	}
	/**
	 * Returns false unless setForceUpdate(true) was called, because boolean fields default to
	 * false.
	 */
	public boolean isForceUpdate() {
		return forceUpdate;
	}
	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}
}
