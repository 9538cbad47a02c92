/*
 * Stand-in for the native update engine (libtmms-au-jni), which can't be had here. Robolectric puts
 * it over LongevityAuJni's native calls (robolectric.properties `shadows`). The product lookup
 * answers -2, the engine's "no newer version than the one given", so the update check and
 * UpdateProductService end in their no-update paths; the other native calls keep Robolectric's
 * answer 0. It contacts no server.
 */
package com.pelsavio.mobileutilities.optimizer.au;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LongevityAuJni.class)
public class LongevityAuJniStandIn {

    @Implementation
    protected static int getProductUpdateInfo(String szURL, int nURLport, String szCach, String szAppID,
            int nAppRevision, String szProductID, String szVersion, String szBase64AESKey,
            String szBase64AESIV, int nLanguageTag) {
        return -2;
    }
}
