/*
 * Scans one package with no progress or result notification and hands the battery rank to a
 * callback. The rank is saved only when it is non-negative, but the callback also receives -1 for
 * a missing result. If the package info cannot be read, the callback is never called.
 */
package com.pelsavio.mobileutilities.optimizer.marsalert.business;

import android.content.Context;

public class MarsCallbackScanner extends MarsSingleScanner {
    private RankCallback callback;

    MarsCallbackScanner(Context context, String packageName, RankCallback callback) {
        super(context, packageName);
        this.callback = callback;
    }

    @Override
    protected void saveAppName(String packageName, String appName) {
    }

    @Override
    protected void processScanResult(String packageName, String appName, MarsResult result) {
        int rank = getBatteryRank(result);
        if (rank >= 0) {
            logBatteryRank(packageName, appName, rank);

            saveRecord(packageName, appName, rank, getMaliciousRank(result));
        }

        if (callback != null) {
            callback.onRank(rank);
        }
    }
}
