package com.pelsavio.mobileutilities.optimizer.engine.model;

import android.app.ActivityManager;
import android.content.Context;

import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;
import com.pelsavio.mobileutilities.optimizer.whitelist.WhitelistManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * What each option of the optimize screen would change right now, read from the device.
 */
public class OptimizeEstimator {
    /** Longest screen timeout (ms) the standby option leaves alone. */
    static final int STANDBY_LIMIT = 30 * 1000;

    /** Running processes of other apps that are not on the approved (white) list. */
    public static Collection getKillableApps(Context context) {
        List<String> killable = new ArrayList<String>();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // The result is an empty list when the system reports no processes.
        if (processes == null) {
            return killable;
        }
        // A null approved list makes every other named process killable.
        List approved = new WhitelistManager(context).getWhitelistPackageNames();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Skips unnamed processes and this app's own, including sub-processes whose names
            // start with the package name.
            if (process.processName == null || process.processName.startsWith(context.getPackageName())) {
                continue;
            }
            if (approved == null || !approved.contains(process.processName)) {
                killable.add(process.processName);
            }
        }
        return killable;
    }

    /** One gain unit for every five apps that can be stopped, at least one when any can. */
    public static int getKillAppsGain(int apps) {
        // e.g. 4 apps give 1 unit, 5 give 2 and 12 give 3.
        return apps <= 0 ? 0 : 1 + apps / 5;
    }

    public static boolean isBluetoothOn() {
        return DeviceSettings.isBluetoothOn();
    }

    public static boolean isWifiOn(Context context) {
        return DeviceSettings.isWifiOn(context);
    }

    public static boolean canReduceBrightness(Context context) {
        return DeviceSettings.shouldAdjustBrightness(context.getContentResolver(),
                DeviceSettings.getScreenBrightness(context.getContentResolver()));
    }

    public static boolean canReduceStandbyTime(Context context) {
        // Only timeouts strictly above 30 s count; exactly 30 s is left alone.
        return DeviceSettings.getScreenTimeout(context.getContentResolver()) > STANDBY_LIMIT;
    }
}
