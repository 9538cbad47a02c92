package com.pelsavio.masia.prefs;

import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class Hasher {

    private static final String TAG = LogTags.forClass(Hasher.class);

    /**
     * Hash a plain String to low-reversable hash string, using specifed algorithm.
     *
     * @param src     The string to hash.
     * @param algName Name of algorithm used to hash specified string.
     * @return The string hashed with a certain algorithm.
     */
    public static String hash(String src, String algName) {

        String result = null;
        if (src == null) {
            if (LogConfig.errorEnabled) {
                Log.e(TAG, "src is null");
            }
        } else {
            // Uses the platform default charset, so the same text may hash differently across
            // charsets.
            byte[] key = src.getBytes();
            try {
                if (algName == null || algName.equals("")) {
                    Log.e(TAG, "encName is null");
                } else {
                    MessageDigest md = MessageDigest.getInstance(algName);
                    md.update(key);
                    result = toHex(md.digest());
                    if (result == null || result.length() == 0) {
                        Log.e(TAG, "result is null");

                    }
                }
            } catch (NoSuchAlgorithmException ex) {
                Log.e(TAG, "" + ex);
            }
        }
        return result;
    }

    /**
     * Lowercase hex, two characters per byte. For example, {0x0A, 0xFF} gives "0aff". An empty
     * array gives "".
     */
    public static String toHex(byte[] bytes) {
        String result = "";
        for (int i = 0; i < bytes.length; ++i) {
            String nextString = Integer.toHexString((bytes[i]) & 0xFF);
            // toHexString drops leading zeros, so a single digit is padded to keep two characters
            // per byte.
            if (nextString.length() == 1) {
                result = result + "0";
            }
            result = result + nextString;
        }
        return result;
    }

}
