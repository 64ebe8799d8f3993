/*
 * Holds an OS name, a version and an app ID as strings, and extends ConvertTools with itself as
 * the type parameter.
 */
package com.garsaria.af.android.model;

import com.garsaria.af.android.util.ConvertTools;

public class OsVersion extends ConvertTools<OsVersion>{

    private String os;

    private String version;

    private String appid;

	public void setOs(String os) {
		this.os = os;
	}

	public String getOs() {
		return os;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Returns the value stored by setVersion; the getter is spelled getVetsion.
	 */
	public String getVetsion() {
		return version;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}
	
}
