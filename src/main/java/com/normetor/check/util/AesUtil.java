/*
 * Encrypts a string with AES in ECB mode with PKCS5 padding under a fixed key, and returns the
 * ciphertext as uppercase hexadecimal. Any exception, including a null input, gives null.
 */
package com.normetor.check.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
	// 与价格服务器约定的 16 字节密钥
	private static final String KEY = "nmPriceSdk2015Ky";

	// AES/ECB/PKCS5Padding 加密，输出十六进制（可直接放在 URL 的 ? 之后）
	public static String Encrypt(String src) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
			byte[] enc = cipher.doFinal(src.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : enc) {
				// Writes two hex digits per byte. Padding fills whole 16-byte blocks, so a 5-byte
				// input gives 16 bytes and 32 characters, and a 16-byte input gives 32 bytes and
				// 64 characters.
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
