/*
 * Base scan for one package. It reads the package's PackageInfo with signatures, takes its label,
 * shows a progress notification, fetches a rating from MarsRatingFetcher and hands the result to
 * processScanResult. Subclasses change the behaviour by overriding saveAppName and
 * processScanResult. Each result is turned into a battery rank and a malicious rank and saved with
 * the current time in the shared store.
 */
package com.pelsavio.mobileutilities.optimizer.marsalert.business;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.pelsavio.mobileutilities.common.tracker.EventTracker;
import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;

public class MarsScanner {
    protected Context context;
    protected MarsNotificationHelper scanStore;
    private static final String TAG = LogTag.getTag(MarsScanner.class);
    private MarsRatingFetcher rankHelper;

    MarsScanner(Context context) {
        this.context = context;
        this.rankHelper = new MarsRatingFetcher();
        scanStore = new MarsNotificationHelper(context);
    }

    /**
     * Converts a result into a battery rank. No result gives -1. Result code 0 gives the number
     * stored under key "8601", or 3 when it is absent. Code -1 gives 3, code -2 gives 4, and any
     * other code gives 5. A non-numeric value makes Integer.valueOf throw NumberFormatException.
     */
    protected int getBatteryRank(MarsResult result) {
        int rank;
        final int resultCode;

        if (result == null) {
            rank = -1;
        } else {
            rank = 5;

            resultCode = result.getResultCode();
            if (resultCode == 0) {
                String tmpString = (String) result.get("8601");
                if (tmpString != null) {
                    rank = Integer.valueOf(tmpString);
                } else {
                    rank = 3;
                }
            } else if (-1 == resultCode) {
                rank = 3;
            } else if (-2 == resultCode) {
                rank = 4;
            }

            Log.v(TAG, "BatteryRank: " + rank);
        }
        return rank;
    }

    /**
     * A package that cannot be found ends the scan before any notification or rating request.
     */
    public void scanPackage(String packageName) {
        PackageInfo key = getPackageInfo2(packageName);
        if (key == null) {
            if (DebugFlags.debugEnabled) {
                Log.d(TAG, "Failed to get PackageInfo, don't do mars scan. Pkgname:" + packageName);
            }
            return;
        }
        String appName = key.applicationInfo.loadLabel(context.getPackageManager()).toString();

        // The PackageInfo's package name is passed on, not the argument.
        saveAppName(key.packageName, appName);

        MarsResult result = rankHelper.fetchRating(key);

        processScanResult(key.packageName, appName, result);
    }

    protected void saveAppName(String packageName, String appName) {
        scanStore.showScanProgressNotification(packageName, appName);
    }

    protected void logBatteryRank(String packageName, String appName, int rank) {
        EventTracker.trackEvent(context, EventTracker.POOR_REPUTATION_ID, "MART battery rank: " + rank, "Application_Name["
                + appName + "]Package_Name[" + packageName + "]", 1);
    }

    /**
     * Stamps the record with the current wall-clock time before storing it.
     */
    protected void saveRecord(String packageName, String appName, int rank, int malRank) {
        MarsRecordItem record = new MarsRecordItem();
        record.setAppName(appName);
        record.setPackageName(packageName);
        record.setRank(rank);
        record.setTime(System.currentTimeMillis());
        record.setMalRank(malRank);

        MarsScanManager.getStore(context).saveRecord(record);
    }

    /**
     * Default handling: a negative rank cancels the request notification. Otherwise the rank is
     * tracked as an event, shown in a result notification and saved.
     */
    protected void processScanResult(String packageName, String appName, MarsResult result) {
        int rank = getBatteryRank(result);
        if (rank < 0) {
            scanStore.cancelRequestNotification();
        } else {
            logBatteryRank(packageName, appName, rank);

            scanStore.showResultNotification(packageName, appName, rank);

            saveRecord(packageName, appName, rank, getMaliciousRank(result));
        }
    }

    /**
     * Uses the same scheme as getBatteryRank with different values. No result gives -1. Code 0
     * gives the number under key "8202", or 500 when it is absent. Code -1 keeps 500, codes -2 and
     * -3 give 600, and any other code gives 500.
     */
    protected int getMaliciousRank(MarsResult result) {
        int rank;
        final int resultCode;

        if (result == null) {
            rank = -1;
        } else {
            rank = 500;

            resultCode = result.getResultCode();
            if (resultCode == 0) {
                String tmpString = (String) result.get("8202");
                if (tmpString != null) {
                    rank = Integer.valueOf(tmpString);
                } else {
                    rank = 500;
                }
            } else if (-1 == resultCode) {
                // keep the default rank
            } else if (-2 == resultCode || -3 == resultCode) {
                rank = 600;
            }

            Log.v(TAG, "MaliciousRank: " + rank);
        }
        return rank;
    }

    /**
     * Returns null instead of throwing when the package is not installed.
     */
    protected PackageInfo getPackageInfo2(String packageName) {
        PackageInfo key = null;
        try {
            key = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            if (DebugFlags.errorEnabled) {
                Log.e(TAG, "Can't get pkg info. Pkgname: " + packageName);
            }
        }
        return key;
    }
}
