/*
 * Coordinates the screen-off shutdown of connections. start builds a fresh AlarmTimer and
 * SmartScreenCloseAllTask, schedules the task after the configured number of minutes, and starts
 * the TrafficMonitor with this controller as listener. The task reads the package-private fields
 * directly and calls the disable methods. Each disable method saves whether its connection was on
 * in SmartScreenPrefs before switching it off. stop tears down the timer and the monitor and
 * clears running.
 */
package com.pelsavio.mobileutilities.optimizer.smartscreen.business;

import android.content.Context;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.autosaver.prefs.AutoSaverPrefs;
import com.pelsavio.mobileutilities.optimizer.mode.ModeChecker;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.AutoSyncTrigger;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.BluetoothTrigger;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.MobileDataTrigger;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.WifiTrigger;
import com.pelsavio.mobileutilities.optimizer.smartscreen.prefs.SmartScreenPrefs;
import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;
import com.pelsavio.mobileutilities.optimizer.task.WifiSettings;
import com.pelsavio.mobileutilities.optimizer.traffic.TrafficMonitor;

public class SmartScreenController {
    public static final String TAG = LogTag.getTag(SmartScreenController.class);

    private Context context;
    SmartScreenPrefs prefs;
    SmartScreenManager screenCallback;

    /**
     * Set to true by the close task after it switches connections off; reset to false by stop.
     */
    boolean running = false;

    TrafficMonitor monitor = null;

    AlarmTimer alarmTimer;

    Runnable closeAllTask;

    public SmartScreenController(Context paramContext,
            SmartScreenManager callback) {
        context = paramContext;
        screenCallback = callback;
        prefs = SmartScreenPrefs.getInstance(paramContext);
    }

    private boolean isBluetoothPaired() {
        boolean result = DeviceSettings.isAudioBluetoothOn(context);
        if (DebugFlags.debugEnabled) {
            Log.d(TAG, "checkBluetoothPaired: " + result);
        }
        return result;
    }

    /**
     * Calling stop first cancels any earlier timer and monitor registration, so repeated starts
     * leave exactly one pending task. The stored interval is in minutes: the default 1 gives a
     * 60-second delay, and 5 would give 300.
     */
    public void start() {
        stop();
        closeAllTask = new SmartScreenCloseAllTask(this);
        alarmTimer = new AlarmTimer(context);
        int interval = SmartScreenPrefs.getInstance(context).getTimeWhenSmartScreenCheck();
        alarmTimer.schedule(closeAllTask, 60 * interval);
        monitor = TrafficMonitor.getInstance(context);
        monitor.startMonitor(this);
    }

    /**
     * When master sync is on, saves true and runs the auto-sync trigger; otherwise saves false and
     * changes nothing.
     */
    protected void disableAutoSync() {
        if (DeviceSettings.isMasterSyncOn()) {
            prefs.setSmartScreenOriginalAutosync(true);
            new AutoSyncTrigger(context).runTrigger();
            if (DebugFlags.debugEnabled) {
                Log.d(TAG, "screen mode -> Disable AS.");
            }
        } else {
            prefs.setSmartScreenOriginalAutosync(false);
        }
    }

    /**
     * Bluetooth is left alone when it is already off or an audio Bluetooth device is reported. The
     * saved flag is true only when this method switches Bluetooth off.
     */
    protected void disableBluetooth() {
        if (!DeviceSettings.isBluetoothOn() || isBluetoothPaired()) {
            prefs.setSmartScreenOriginalBluetooth(false);
        } else {
            prefs.setSmartScreenOriginalBluetooth(true);
            new BluetoothTrigger(context).runTrigger();
            if (DebugFlags.debugEnabled) {
                Log.d(TAG, "screen mode -> Disable Bluetooth.");
            }
        }
    }

    /**
     * Two cases write nothing to prefs: the keep-mobile-data setting is on, or mobile data cannot
     * be controlled on this device. In both, the previously saved value stays.
     */
    protected void disableMobileData() {
        if (AutoSaverPrefs.getInstance(context).isMobileDataKeepEnabled()) {
            if (DebugFlags.debugEnabled) {
                Log.d(
                        TAG,
                        "Keep mobile data connection active setting is enable, so do not close mobile data connection");
            }
        } else if (DeviceSettings.isMobileDataControllable()) {
            if (!DeviceSettings.isMobileDataEnabled(context)) {
                prefs.setMobileDataConnection(false);
            } else {
                prefs.setMobileDataConnection(true);
                new MobileDataTrigger(context).runTrigger();
                if (DebugFlags.debugEnabled) {
                    Log.d(TAG, "screen mode -> Disable MDC.");
                }
            }
        }
    }

    /**
     * Wi-Fi is only touched in Masia mode; in other modes nothing is saved. In Masia mode, the
     * closer value on WifiSettings is set before the Wi-Fi state is read and saved.
     */
    protected void disableWifi() {
        if (!ModeChecker.isMasiaMode(context)) {
            Log.d(TAG, "Don't close Wi-Fi in Global build");
            return;
        }

        WifiSettings.getInstance().setCloser(5);
        if (!DeviceSettings.isWifiEnabled(context)) {
            prefs.setOriginalWifi(false);
        } else {
            prefs.setOriginalWifi(true);
            new WifiTrigger(context).runTrigger();
            if (DebugFlags.debugEnabled) {
                Log.d(TAG, "screen mode -> Disable wifi.");
            }
        }
    }

    /**
     * Works even when nothing was started, because each field is null-checked. Any exception
     * during teardown is caught and only logged, so fields after the failing step may stay set.
     */
    public void stop() {
        running = false;
        try {
            if (closeAllTask != null) {
                closeAllTask = null;
            }

            if (alarmTimer != null) {
                alarmTimer.cancel();
                alarmTimer = null;
            }

            if (monitor != null) {
                monitor.stopMonitor(this);
                monitor = null;
            }

        } catch (Exception localInterruptedException) {
            if (DebugFlags.errorEnabled)
                Log.d(TAG, "stopLastUnfinishedTask exception:"
                        + localInterruptedException.getMessage());
        }
    }
}
