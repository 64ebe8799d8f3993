/*
 * Declares static native methods for setting up and closing the native library, and for
 * encrypting, decrypting, signing and verifying byte arrays under a user ID and key ID. Each
 * method returns an int status computed by native code.
 */
package com.garsaria.af.android.jni;

public class ZxtIbcJni {

	public static final native int InitIBCLibrary();

	public static final native int CloseIBCLibrary();

	public static final native int zwIbcEncryptData(String szIbcUserID,
			String szIbcKeyId, byte[] pbData, byte[] psEncryptedData,
			String szPassword);

	public static final native int zwIbcDecryptData(String szIbcUserID,
			String szIbcKeyId, byte[] psEncryptedData, String szPassword, byte[] pbPlainData,
			String szInfor, String szExtraInfo);

	public static final native int zwIbcVerifyData(String szIbcUserID,
			String szIbcKeyId, byte[] pbOriginalData, byte[] psIbcSignature,
			String szAdditionalInfo);

	public static final native int zwIbcSignData(String szIbcUserID,
			String szIbcKeyId, byte[] pbPlainData, String szAdditionalInfo,byte[] psIbcSignature,
			String szPassWord, String szIssuer);
	
	static {
		// Runs once when the class is initialized, so the native library is bound before any
		// native method here can run. If the library cannot be found, loading throws
		// UnsatisfiedLinkError.
		System.loadLibrary("zxtibc");
	}

}
