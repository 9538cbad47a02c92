/*
 * Encrypts and decrypts strings with AES and exchanges the ciphertext as uppercase hex. The
 * 128-bit key comes from a SHA1PRNG SecureRandom of the "Crypto" provider, seeded with the seed
 * string's bytes, so decrypt must be given the same seed used to encrypt. Every failure is logged
 * and turned into a null return instead of being thrown. Strings are converted with getBytes and
 * new String, which use the platform default charset.
 */
package com.pelsavio.mobileutilities.common.util;

import android.util.Log;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

	private static final String TAG = LogTag.getTag(AesCipher.class);

	/**
	 * Returns null when key derivation fails (for example when the provider is missing), when
	 * encryptAes returns null or an empty array, or when seed or cleartext is null, since the
	 * resulting exception is caught.
	 */
	public static String encrypt(String seed, String cleartext) {
		try {
			byte[] rawKey = generateKey(seed.getBytes());
			byte[] result = encryptAes(rawKey, cleartext.getBytes());
			
			if (result == null || result.length == 0) {
				Log.e(TAG, "encrypt completed, but result is null.");
				return null;
			}
			
			return AesCipher.bytesToHex(result);
		} catch (NoSuchAlgorithmException e) {
			Log.e(TAG, e.getMessage(), e);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		
		return null;

	}
	
	/**
	 * The SecureRandom is seeded before kgen uses it, so the 16 key bytes depend on the seed. A
	 * missing "Crypto" provider raises NoSuchProviderException, which the callers catch.
	 */
	private static byte[] generateKey(byte[] seed) throws NoSuchAlgorithmException, NoSuchProviderException {
		KeyGenerator kgen = KeyGenerator.getInstance("AES");
		SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
		sr.setSeed(seed);
		kgen.init(128, sr);
		SecretKey skey = kgen.generateKey();
		byte[] raw = skey.getEncoded();
		return raw;
	}
	
	/**
	 * Each byte becomes two hex digits, so the output is always twice the input length. For
	 * example, byte -1 gives "FF".
	 */
	private static String bytesToHex(byte[] buf) {
		if (buf == null)
			return null;
		
		StringBuffer result = new StringBuffer(2*buf.length);
		
		for (int i = 0; i < buf.length; i++) {
			byte v = buf[i];
			AesCipher.appendHexByte(result, v);
		}

		return result.toString();
	}
	
	private static final String HEX = "0123456789ABCDEF";  
	
	private static void appendHexByte(StringBuffer result, byte b) {
		
		// Masking after the shift removes sign extension. For byte 0xA5 (-91), -91>>4 is -6, and
		// -6&0x0f is 10, giving 'A'. Then -91&0x0f is 5, giving '5'.
		result.append(HEX.charAt((b>>4)&0x0f)).append(HEX.charAt(b&0x0f));
	}
	
	/**
	 * Reads two characters per byte, so "A5" becomes 165 and then byte -91. An odd final character
	 * is dropped by the integer division. A non-hex pair throws NumberFormatException, which
	 * decrypt catches.
	 */
	private static byte[] hexToBytes(String hexString){
     
     int len = hexString.length()/2;
     byte[] result = new byte[len];
		for (int i = 0; i < len; i++){
			result[i] = Integer.valueOf(hexString.substring(2*i, 2*i+2), 16).byteValue();
	 }
		return result;
	}
	
	private static byte[] encryptAes(byte[] raw, byte[] clear) {
		byte[] encrypted = null;
		try {
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			// Uses the same transformation string as decryptAes, so both sides get the provider's
			// default mode and padding.
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			encrypted = cipher.doFinal(clear);
		} catch (NoSuchAlgorithmException e) {
			Log.e(TAG, e.getMessage(), e);
		} catch (NoSuchPaddingException e) {
			Log.e(TAG, e.getMessage(), e);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		
		return encrypted;
	}
	
	/**
	 * Returns null if seed or encrypted is null, if the hex cannot be parsed, or if decryptAes
	 * fails and returns null.
	 */
	public static String decrypt(String seed, String encrypted) {
		try {
			byte[] rawKey = generateKey(seed.getBytes());
			byte[] enc = hexToBytes(encrypted);
			byte[] result = decryptAes(rawKey, enc);
			return result != null ? new String(result) : null;
		} catch (NoSuchAlgorithmException e) {
			Log.e(TAG, e.getMessage(), e);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		
		return null;
	}
	
	private static byte[] decryptAes(byte[] raw, byte[] encrypted) {
		byte[] decrypted = null;
		try {
			
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			decrypted = cipher.doFinal(encrypted);
		} catch (NoSuchAlgorithmException e) {
			Log.e(TAG, e.getMessage(), e);
		} catch (NoSuchPaddingException e) {
			Log.e(TAG, e.getMessage(), e);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		
		return decrypted;
	}

}
