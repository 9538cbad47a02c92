/*
 * Gathers the names of installed non-system packages, leaving out this app's own, and runs a
 * manual rating scan over them on background threads while counting how many are still running.
 * collectPackages has to run before startManualScan. startManualScan splits the list into ranges,
 * gives each range to a MarsBatchScanner built with this manager, shows a scanning notification
 * and starts one thread per range. reportScanDone decrements the count, and when it reaches zero
 * it refreshes the pending-results notification and calls the listener. getScanCount exposes the
 * count.
 */
package com.pelsavio.mobileutilities.optimizer.marsalert.business;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.ui.ScanCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MarsManualScanManager {

    private static final String TAG = LogTag.getTag(MarsManualScanManager.class);

    /**
     * Filled by collectPackages and read by startManualScan; every scanner gets this same list
     * together with its own start index and length.
     */
    private List packageNames = null;

    /**
     * Number of scanner ranges started by the last startManualScan that have not yet been reported
     * through reportScanDone.
     */
    private int runningScans = 0;

    private Context context;

    private MarsNotificationHelper notificationHelper;

    /**
     * Optional; while it is null, neither scan completion nor an empty package list is reported to
     * anyone.
     */
    ScanCallback listener = null;

    public MarsManualScanManager(final Context context) {
        this.context = context;
        packageNames = new ArrayList();
        runningScans = 0;
        notificationHelper = new MarsNotificationHelper(this.context);
    }

    public void clearPackages() {
        packageNames.clear();
    }

    public void setListener(ScanCallback listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    public void collectPackages() {
        // collect package names
        clearPackages();

        PackageManager pkgManager = context.getPackageManager();
        List list = pkgManager.getInstalledPackages(PackageManager.GET_SIGNATURES);
        long filterTime = 0;
        for (int i = 0; i < list.size(); i++) {
            PackageInfo pkg = (PackageInfo) list.get(i);

            // For the system package not need to scan.
            if ((pkg.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }

            // Skips this app and any other package whose name begins with its package name.
            if (pkg.packageName.startsWith("com.pelsavio.mobileutilities.optimizer")) {
                continue;
            }

            if (DebugFlags.debugEnabled) {
                Log.d(TAG, "Scan one Pkgname:" + pkg.packageName);
            }

            long filterTimeS = new Date().getTime();
            packageNames.add(pkg.packageName);
            long filterTimeE = new Date().getTime();
            filterTime += (filterTimeE - filterTimeS);
        }
    }

    public int startManualScan() {

        // With nothing to scan, no thread, toast or notification is started. The listener, if one
        // is set, is still called, and -1 is returned.
        if (packageNames == null || packageNames.size() <= 0) {
            if (listener != null) {
                listener.onScanUpdate();
                return -1;
            }
            return -1;
        }

        Toast.makeText(context, context.getString(R.string.manual_scan_hint), Toast.LENGTH_LONG)
                .show();

        int threadNum = 1;
        int total = packageNames.size();

        notificationHelper.showScanningNotification();

        runningScans = 0;

        List<Runnable> threadList = new ArrayList<Runnable>();
        int begin = 0;
        // step is the base range length, and the first stepRest ranges get one extra item. With
        // threadNum 1, step is the whole list size and stepRest is 0, so a single scanner gets
        // every package. For example, 10 packages on 3 threads would give step 3 and stepRest 1,
        // which yields ranges (0,4), (4,3) and (7,3).
        int step = total / threadNum;
        int stepRest = total % threadNum;
        for (int i = 0; i < threadNum; i++) {
            MarsBatchScanner scanningThread = new MarsBatchScanner(context,
                    this);

            // With fewer packages than threads, step is 0 and only the first stepRest ranges hold
            // one package each; the rest would be empty, so the loop stops there.
            if (step == 0 && i >= stepRest)
                break;

            scanningThread.setPackageRange(this.packageNames, begin, step + (i < stepRest ? 1 : 0));

            if (i < stepRest)
                begin++;

            begin += step;
            // The count is raised here, before any thread starts.
            runningScans++;
            threadList.add(scanningThread);
        }

        // Threads start only after runningScans has reached its final value, so an early
        // reportScanDone cannot bring a partial count to zero too soon.
        for (Runnable thread : threadList) {
            (new Thread(thread)).start();
        }

        if (DebugFlags.debugEnabled) {
            Log.d(TAG, "runMarsManualScan:" + runningScans);
        }
        return runningScans;
    }

    /**
     * Synchronized so that decrements coming from several scanner threads do not race. Only the
     * call that brings the count to exactly zero refreshes the notification and notifies the
     * listener.
     */
    public synchronized void reportScanDone() {

        if (DebugFlags.debugEnabled) {
            Log.d(TAG, "reportManualScanStatus:" + runningScans);
        }

        runningScans--;
        if (runningScans == 0) {

            notificationHelper.updatePendingNotification();

            if (listener != null)
                listener.onScanUpdate();
        }
    }

    public int getScanCount() {

        if (DebugFlags.debugEnabled) {
            Log.d(TAG, "getMarsStatus:" + runningScans);
        }

        return runningScans;
    }
}
