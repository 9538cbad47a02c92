package com.pelsavio.neutron.util;

import android.util.Base64;

/**
 * Base64 transport encoding of texts sent to a server; TextCodec reads them back.
 */
public class StringEncoder {

    public static String encode(byte[] data) {
        // NO_WRAP keeps the output on a single line, with no line breaks inserted.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
