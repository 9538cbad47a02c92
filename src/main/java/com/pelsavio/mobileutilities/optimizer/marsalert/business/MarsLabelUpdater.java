/*
 * Shows a result notification for one package without scanning it, naming the app by its label.
 * scanAddedPackage runs this on the executor when feature 0 is locked.
 */
package com.pelsavio.mobileutilities.optimizer.marsalert.business;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;

public class MarsLabelUpdater implements Runnable {
    private static final String TAG = LogTag.getTag(MarsLabelUpdater.class);
    private String packageName;
    private Context context;

    public MarsLabelUpdater(Context context, String pkgName) {
        this.context = context;
        this.packageName = pkgName;
    }

    /**
     * Returns the app label, or the package name itself when the package cannot be found.
     */
    private String resolveLabel(String pkgName) {
        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            if (pkgInfo != null) {
                pkgName = pkgInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            if (DebugFlags.errorEnabled) {
                Log.e(TAG, "Can't get pkg info. Pkgname: " + pkgName);
            }
        }

        return pkgName;
    }

    public void run() {
        final String appName = resolveLabel(packageName);

        final MarsNotificationHelper notifyHelper = new MarsNotificationHelper(context);
        // Passes -1, the same rank getBatteryRank gives for a missing result.
        notifyHelper.showResult(packageName, appName, -1);
    }
}
