package com.pelsavio.neutron.util;

import android.util.Base64;

import com.pelsavio.neutron.exception.NeutronException;

/**
 * Base64 transport decoding of the texts a server sends (popup name and content).
 */
public class TextCodec {

    public static byte[] decode(String text) throws NeutronException {
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // Bad Base64 surfaces as a NeutronException with the same message, so callers handle
            // one exception type.
            throw new NeutronException(e.getMessage());
        }
    }
}
