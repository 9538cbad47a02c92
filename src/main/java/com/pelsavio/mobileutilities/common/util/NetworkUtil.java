/*
 * Reports whether the device's active network is available. A null context, a missing
 * ConnectivityManager or no active network all count as unavailable.
 */
package com.pelsavio.mobileutilities.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /**
     * This is the general way, determines if there's a connection.
     */
    public static boolean isNetworkAvailable(Context context) {
        final NetworkInfo info = getActiveNetworkInfo(context);
        return info == null ? false : info.isAvailable();
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null)
            return null;
        final ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return null;
        // Returns null when no network is active, and isNetworkAvailable turns that into false.
        return cm.getActiveNetworkInfo();
    }
}
