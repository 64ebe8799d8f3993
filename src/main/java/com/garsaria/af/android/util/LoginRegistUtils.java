/*
 * Regex checks for login and registration input. Every check returns false for null.
 */
package com.garsaria.af.android.util;

/**
 * 登录注册输入校验
 */
public class LoginRegistUtils {

	/** 11位大陆手机号 */
	public static boolean IsHandset(String str) {
		// Eleven digits: a 1, then a digit from 3 to 9, then nine more digits.
		return str != null && str.matches("^1[3-9]\\d{9}$");
	}

	/** 密码长度必须大于6位 */
	public static boolean IsPasswLength(String str) {
		// More than six characters are required, so a six-character password fails.
		return str != null && str.length() > 6;
	}

	public static boolean isEmail(String str) {
		return str != null && str.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	public static boolean isNumeric(String str) {
		return str != null && str.matches("\\d+");
	}

	/** http(s)网址，协议头可省略 */
	public static boolean IsUrl(String str) {
		return str != null && str.matches("^(https?://)?([\\w-]+\\.)+[\\w-]+(:\\d+)?(/\\S*)?$");
	}
}
