/*
 * Registration request fixed at construction: phone, password, SMS check code and IMEI.
 * ConvertTools sends them as JSON under these field names.
 */
package com.garsaria.af.android.model;

import com.garsaria.af.android.util.ConvertTools;

public class RegistBean extends ConvertTools<RegistBean> {

	private String phone;
	private String password;
	private String smsCheckCode;
	private String imei;

	public RegistBean(String phone, String password, String smsCheckCode, String imei) {
		this.phone = phone;
		this.password = password;
		this.smsCheckCode = smsCheckCode;
		this.imei = imei;
	}
}
