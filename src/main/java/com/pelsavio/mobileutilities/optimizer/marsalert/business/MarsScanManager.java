/*
 * Entry point for app reputation scans. Static methods start single, asynchronous and manual scans
 * and read or clear saved records. They share one lazily created record store, one two-thread
 * executor and one manual scan manager. An instance listens for package installs and removals, and
 * LicenseStateListener switches that receiver on and off as the license changes.
 */
package com.pelsavio.mobileutilities.optimizer.marsalert.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.license.business.FeatureRegistry;
import com.pelsavio.mobileutilities.optimizer.license.business.LicenseManager;
import com.pelsavio.mobileutilities.optimizer.ui.ScanCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class MarsScanManager {

    static final String TAG = LogTag.getTag(MarsScanManager.class);
    private static int threadPoolSize = 2;

    /**
     * Runs the scan synchronously on the calling thread.
     */
    public static int scanRankOf(Context context, String packageName) {
        // The callback fills this list only when the scan reaches a result; if the package info is
        // missing, nothing is added and -1 is returned.
        List list = new ArrayList();
        RankCallback callback = new ListRankCallback(list);
        new MarsCallbackScanner(context, packageName, callback).run();

        return list.size() > 0 ? (Integer) list.get(0) : -1;
    }

    public static void startManualScan(Context context, ScanCallback listener) {
        LicenseManager manager = LicenseManager.getInstance(context);

        // A locked feature returns silently, without telling the listener.
        if (manager.isFeatureLocked(0)) {
            return;
        }

        // The manager is created once, with the first context passed in, and reused by later
        // calls.
        if (manualScanner == null) {
            manualScanner = new MarsManualScanManager(context);
        }

        // Packages are collected before the listener is attached and the scan is started.
        manualScanner.collectPackages();

        manualScanner.setListener(listener);

        manualScanner.startManualScan();
    }

    public static void scanPackageAsync(Context context, String packageName, RankCallback callback) {
        MarsCallbackScanner scanner = new MarsCallbackScanner(context, packageName, callback);
        getExecutor().execute(scanner);
    }

    /**
     * Does nothing when no manual scan manager has been created yet.
     */
    public static void forwardCallback(ScanCallback listener) {
        if (manualScanner != null) {
            manualScanner.setListener(listener);
        }
    }

    /**
     * Accepts exactly the values 0 to 3.
     */
    public static boolean isValidStatus(int statusType) {
        return statusType == 2 || statusType == 1
                || statusType == 0 || statusType == 3;
    }

    public static boolean isManualScanRunning(Context context) {
        LicenseManager manager = LicenseManager.getInstance(context);

        boolean running = false;
        // A scan counts as running only when the feature is unlocked and the manual scanner
        // reports a non-zero scan count.
        if (!manager.isFeatureLocked(0) && manualScanner != null && manualScanner.getScanCount() != 0) {
            if (DebugFlags.debugEnabled) {
                Log.d(TAG, "checkManualScan value: " + manualScanner.getScanCount());
            }
            running = true;
        }
        return running;
    }

    public static int getPackageRank(Context context, String packageName) {
        return MarsScanManager.getStore(context).getRank(packageName);
    }

    public static long getStoredTime(Context context) {
        return MarsScanManager.getStore(context).getRecordCount();
    }

    public static void clearStore(Context context) {
        MarsScanManager.getStore(context).clearRecords();
    }

    static void scanAddedPackage(Context context, String packageName) {
        // When the feature is locked, only a notification with the app label is shown. When it is
        // unlocked, a full scan runs with progress and result notifications.
        Runnable scanner = LicenseManager.getInstance(context).isFeatureLocked(0) ? new MarsLabelUpdater(
                context, packageName) : new MarsSingleScanner(context, packageName);

        MarsScanManager.getExecutor().execute(scanner);
    }

    public static long getLastScanTime(Context context) {
        return MarsScanManager.getStore(context).getLatestTime();
    }

    private static MarsManualScanManager manualScanner;
    private static Executor executor = null;
    private static MarsRecordDao statsStore;

    /**
     * Synchronized so that concurrent executor threads share one store instance.
     */
    static synchronized MarsRecordDao getStore(Context context) {
        if (statsStore == null) {
            statsStore = new MarsRecordDao(context);
        }

        return statsStore;
    }

    /**
     * Two worker threads, created on first use and never shut down here.
     */
    private static synchronized Executor getExecutor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(threadPoolSize);
        }

        return executor;
    }

    public static ArrayList getRecords(Context context) {
        return MarsScanManager.getStore(context).getAllRecords();
    }

    /**
     * Deletion runs on the executor rather than on the broadcast thread.
     */
    static void removePackage(Context context, String packageName) {
        MarsScanManager.getExecutor().execute(new PackageRemovalTask(context, packageName));
    }

    final Context context;
    private BroadcastReceiver packageReceiver;
    /**
     * Volatile flag that makes repeated register and unregister calls no-ops; unregistering a
     * receiver that is not registered throws IllegalArgumentException.
     */
    private volatile boolean receiverRegistered;

    public MarsScanManager(Context context) {
        this.receiverRegistered = false;
        this.packageReceiver = new PackageChangeReceiver(this);
        this.context = context;
    }

    public void registerPackageReceiver() {
        if (this.receiverRegistered) {
            return;
        }

        this.receiverRegistered = true;

        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);

        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // These broadcasts carry a package: URI, so without this scheme the filter would match
        // none of them.
        filter.addDataScheme("package");

        context.registerReceiver(packageReceiver, filter);
    }

    public void unregisterPackageReceiver() {
        if (!this.receiverRegistered) {
            return;
        }

        this.receiverRegistered = false;

        context.unregisterReceiver(packageReceiver);

        // Any reputation notification is cleared once monitoring of package changes stops.
        MarsNotificationHelper scanStore = new MarsNotificationHelper(context);
        scanStore.cancelNotification();
    }

    /**
     * If FeatureRegistry already contains id 0, nothing is registered. Otherwise the receiver
     * starts only while the feature is unlocked, and the listener is added either way so that a
     * later unlock can register the receiver.
     */
    public void startMonitoring() {
        LicenseManager manager = LicenseManager.getInstance(context);
        if (FeatureRegistry.getInstance(context).containsId(0)) {
            return;
        }

        if (!manager.isFeatureLocked(0)) {
            registerPackageReceiver();
        }

        manager.addListener(new LicenseStateListener(this), 0);
    }

    /**
     * The listener is removed only under the same registry condition in which startMonitoring
     * added it. The receiver is always unregistered, which is a no-op if it was never registered.
     */
    public void stopMonitoring() {
        if (!FeatureRegistry.getInstance(context).containsId(0)) {
            LicenseManager.getInstance(context).removeListener(0);
        }
        unregisterPackageReceiver();
    }
}
