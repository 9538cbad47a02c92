/*
 * Decodes Base64 text with Android's default flags, turning both null input and malformed text
 * into an AppException.
 */
package com.pelsavio.mobileutilities.common.util;

import android.util.Base64;

/**
 * Base64 decoding with a checked failure.
 */
public class Base64Codec {

    public static byte[] decode(String s) throws AppException {
        if (s == null) {
            throw new AppException("null input");
        }
        try {
            return Base64.decode(s, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // Keeps only the message of the decoder's error.
            throw new AppException(e.getMessage());
        }
    }
}
