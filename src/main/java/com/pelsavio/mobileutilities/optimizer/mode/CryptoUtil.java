package com.pelsavio.mobileutilities.optimizer.mode;

import android.content.Context;
import android.util.Base64;

import com.pelsavio.mobileutilities.common.util.DigestUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the values kept in the "wse" and "license" preference files (AES, key derived from the
 * package name) and digests the device id for the auth-key password. Values written by another
 * scheme do not decrypt and read as null.
 */
public class CryptoUtil {

	private static SecretKeySpec key(Context context) throws NoSuchAlgorithmException {
		// getBytes uses the platform charset; the first 16 of the 32 hash bytes form an AES-128
		// key, so values written under another package name read back as null.
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(context.getPackageName().getBytes());
		return new SecretKeySpec(hash, 0, 16, "AES");
	}

	/** Returns null when value is null or encryption fails. */
	public static String encrypt(Context context, String value) {
		if (value == null)
			return null;
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key(context));
			// NO_WRAP keeps the text on one line; decrypt decodes with the same flag, and changing
			// either side leaves stored values unreadable.
			return Base64.encodeToString(cipher.doFinal(value.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}

	/** Returns null when value is null or does not decrypt. */
	public static String decrypt(Context context, String value) {
		if (value == null)
			return null;
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key(context));
			return new String(cipher.doFinal(Base64.decode(value, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * No encoded asset ships (license.config and profile.config are plain) and the encoding of
	 * the original ones is not known, so nothing is decoded: null, which the reader treats as a
	 * failed load.
	 */
	public static String decryptAsset(String content) {
		return null;
	}

	/** Lower-case hex SHA-1 of value. */
	public static String digest(String value) throws NoSuchAlgorithmException {
		// getBytes uses the platform charset, and a null value throws NullPointerException.
		return DigestUtil.toHex(MessageDigest.getInstance("SHA-1").digest(value.getBytes()));
	}
}
