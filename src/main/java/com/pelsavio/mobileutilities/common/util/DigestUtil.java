/*
 * Hashes a string with a named MessageDigest algorithm and renders the digest as lowercase hex. It
 * returns null for a null source, a null or empty algorithm name, or an unknown algorithm.
 */
package com.pelsavio.mobileutilities.common.util;

import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {

	private static final String TAG = DigestUtil.class.getSimpleName();
	
	public static String hashString(String src, String encName) {
		String result = null;
		if (src == null) {
			Log.e(TAG, "src is null");
			return result;
		}

		try {
			// getBytes uses the platform default charset, so the same string can hash differently
			// under another default.
			byte[] input = src.getBytes();
			if (encName == null || encName.equals("")) {
				Log.e(TAG, "encName is null");
				return result;
			}
			MessageDigest digest = MessageDigest.getInstance(encName);
			digest.update(input);
			byte[] resultByte = digest.digest();
			result = DigestUtil.toHex(resultByte);
			if (result == null || result.length() == 0) {
				Log.e(TAG, "result is null");
			}
		} catch (NoSuchAlgorithmException e) {
			Log.e(TAG, "" + e);
		}
		return result;
	}
	/**
	 * Each byte is masked to 0–255 and left-padded to two digits. For example, 0x0A gives "0a" and
	 * -1 gives "ff". An empty array gives "".
	 */
	public static String toHex (byte[] bytes) {
		String result = "";
		for (int i = 0; i < bytes.length; i ++) {
			String str;
			str = Integer.toHexString(bytes[i] & 0xFF);
			if (str.length() == 1) {
				result += "0";
			}
			result += str;
		}
		return result;
	}
}
