/*
 * Reads the app's own version name and version code from the package manager. It can also reshape
 * an X.Y.Z version name into a four-part form.
 */
package com.pelsavio.mobileutilities.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class AppVersion {
    // Need to set version name with format like X.Y.Z, for example 2.3.05
    public static String  getShortVersionName(Context context) {
        String ver = getVersionName(context);

        if (ver  == null) return null;

        String[] vers = ver.split("\\.");

        return vers[0] + "." + vers[1] + ".0." + vers[2];
    }

    public static String getVersionName(Context context) {
        // Stays null when the package lookup fails, and getShortVersionName passes that null on.
        String app_ver = null;
        try {
            app_ver = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            if (DebugFlags.errorEnabled)
                Log.e(LogTag.getTag(AppVersion.class), "Package name not found", e);
        }

        return app_ver;

    }

    public static int getVersionCode(Context context) {
        // Returned unchanged as -1 when the package lookup fails.
        int versionCode = -1;
        try {
            versionCode  = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            if (DebugFlags.errorEnabled)
                Log.e(LogTag.getTag(AppVersion.class), "Package name not found", e);
        }

        return versionCode;
    }
}
