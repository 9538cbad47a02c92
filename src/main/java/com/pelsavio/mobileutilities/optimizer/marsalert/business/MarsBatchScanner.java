/*
 * Scans a slice of installed packages on one thread for a manual scan. Packages are scanned until
 * a result is missing or a rank above 3 appears. From then on, the remaining packages are not
 * scanned but saved directly with that rank and a malicious rank of 600, and marked pending for
 * the notification. Progress notifications are suppressed, and the manager is told when the slice
 * is done. setPackageRange must succeed before run is called.
 */
package com.pelsavio.mobileutilities.optimizer.marsalert.business;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MarsBatchScanner extends MarsScanner implements Runnable {
    private static final String TAG = LogTag.getTag(MarsBatchScanner.class);
    private List packageNames = null;
    private MarsManualScanManager completionListener;
    private int pendingRank;
    private boolean pendingReport;

    MarsBatchScanner(Context context, MarsManualScanManager listener) {
        super(context);
        this.completionListener = listener;
    }

    /**
     * Records a package without scanning it, reusing the rank that stopped the scan; a package
     * whose info cannot be read is skipped.
     */
    private void reportPackage(String packageName) {
        final PackageInfo key = getPackageInfo2(packageName);
        if (key == null) {
            if (DebugFlags.debugEnabled) {
                Log.d(TAG, "Failed to get PackageInfo, don't do mars scan. Pkgname:" + packageName);
            }
            return;
        }

        final String appName = key.applicationInfo.loadLabel(context.getPackageManager()).toString();

        MarsNotificationHelper.addPending(packageName);

        saveRecord(packageName, appName, pendingRank, 600);
    }

    /**
     * Left empty so batch scans show no per-package progress notification.
     */
    @Override
    protected void saveAppName(String packageName, String appName) {
    }

    @Override
    protected void processScanResult(String packageName, String appName, MarsResult result) {
        // A missing result sets the carried rank to 5 but does not save that package itself. A
        // rank above 3 is saved and then carried forward. For example, ranks 2 then 4 save both
        // packages, and every later package is saved with rank 4.
        int rank = getBatteryRank(result);
        if (rank < 0) {
            pendingReport = true;
            this.pendingRank = 5;
        } else {
            logBatteryRank(packageName, appName, rank);

            MarsNotificationHelper.addPending(packageName);

            saveRecord(packageName, appName, rank, getMaliciousRank(result));
            if (rank > 3) {
                pendingReport = true;
                this.pendingRank = rank;
            }
        }
    }

    /**
     * Copies the half-open range [start, start + count); a range outside the list leaves
     * packageNames null.
     */
    public void setPackageRange(List packages, int start, int count) {
        try {
            packageNames = new ArrayList(packages.subList(start, start + count));
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            packageNames = null;
        }
    }

    public void run() {

        // pendingRank is not reset here, but it is only read after pendingReport has been set
        // again together with it.
        pendingReport = false;

        for (Iterator iterator = this.packageNames.iterator(); iterator.hasNext();) {
            String packageName = (String) iterator.next();

            if (pendingReport) {
                reportPackage(packageName);
            } else {
                scanPackage(packageName);
            }
        }

        completionListener.reportScanDone();

    }

}
