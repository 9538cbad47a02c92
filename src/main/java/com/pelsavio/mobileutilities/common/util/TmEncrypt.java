/*
 * Wraps native string encrypt and decrypt functions from the tmEncrypt library, which is loaded
 * once when the class initializes.
 */
package com.pelsavio.mobileutilities.common.util;

import android.util.Log;

public class TmEncrypt {
	public static final String TAG = LogTag.getTag(TmEncrypt.class);
	
	static {
		try {
			System.loadLibrary("tmEncrypt");
			Log.e(TAG, "load tmEncrypt library success");
		} catch (UnsatisfiedLinkError e) {
			Log.e(TAG, "load tmEncrypt library failed");
		}
	}

	public static native String decryptStr(String source);

	public static native String encryptStr(String source, int length);
}
