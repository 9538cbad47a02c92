/*
 * Restores the connections that screen check mode turned off, in one synchronous pass. resumeAll
 * does nothing unless the check-mode switch is on. Otherwise it holds SmartScreenPrefs.LOCK, so it
 * cannot interleave with the timer tasks that disable or re-enable connections. It then restores
 * wifi, mobile data, Bluetooth and auto sync, or, with jafEnabled on the manager, only those the
 * manager's screenConfig does not mark for turning off. Each enable method acts only when
 * SmartScreenPrefs holds the matching original flag, which is why SmartScreenManager clears those
 * flags only after this runs.
 */
package com.pelsavio.mobileutilities.optimizer.smartscreen.business;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.mode.ModeChecker;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.AutoSyncRestore;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.BluetoothRestore;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.MobileDataRestore;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.WifiRestore;
import com.pelsavio.mobileutilities.optimizer.smartwifi.business.SmartWifiManager;
import com.pelsavio.mobileutilities.optimizer.smartscreen.prefs.SmartScreenPrefs;
import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;
import com.pelsavio.mobileutilities.optimizer.task.WifiSettings;

public class SmartScreenResumeAllTask {
    private static final String LOG_TAG = LogTag.getTag(SmartScreenResumeAllTask.class);

    private SmartScreenPrefs settings;
    private Context context;
    private SmartScreenManager manager;
    private SmartWifiManager wifiManager;
    private boolean resumed = false;

    public SmartScreenResumeAllTask(Context context, SmartScreenManager manager) {
        this.context = context;
        this.manager = manager;
        settings = SmartScreenPrefs.getInstance(context);
        wifiManager = SmartWifiManager.getInstance(context);
    }

    /**
     * This gives a second reason to turn wifi back on. It applies only in Masia mode, and then
     * only when smart wifi is enabled and the screen is on at the moment of the call.
     */
    private boolean checkSmartWifiStatus() {

        boolean openWifi = false;

        if (!ModeChecker.isMasiaMode(context)) {

            if (DebugFlags.verboseEnabled) {
                Log.d(LOG_TAG, "checkSmartWifiStatus() - Not JP build, return false");
            }

            return false;
        }

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        openWifi = wifiManager.isSmartWifiEnabled() && pm.isScreenOn();

        return openWifi;
    }

    public void resumeAll() {

        if (settings.isSmartScreenCheckMode()) {

            if (DebugFlags.verboseEnabled) {
                Log.d(LOG_TAG, "SmartScreenResumeAllTask start" + System.currentTimeMillis());
            }

            synchronized (SmartScreenPrefs.LOCK) {

                // With jafEnabled, each connection is skipped when its screenConfig switch is
                // true. Wifi is the exception and is still restored when the WifiSettings reminder
                // is off. Example: a config that turns off only wifi, with the reminder on,
                // restores mobile data, Bluetooth and auto sync but not wifi.
                if (manager.isJafEnabled()) {

                    if (!manager.isWifiConfigured() || !WifiSettings.getInstance().getReminder()) {

                        if (DebugFlags.verboseEnabled) {
                            Log.d(LOG_TAG, "SmartScreenResumeAllTask jaf enabled and close wifi");
                        }
                        enableWifi();
                    }

                    if (!manager.isMdcConfigured()) {
                        if (DebugFlags.verboseEnabled) {
                            Log.d(LOG_TAG, "SmartScreenResumeAllTask jaf enabled and close MDC");
                        }
                        enableMdc();
                    }

                    if (!manager.isBluetoothConfigured()) {
                        if (DebugFlags.verboseEnabled) {
                            Log.d(LOG_TAG, "SmartScreenResumeAllTask jaf enabled and close BT");
                        }
                        enableBluetooth();
                    }

                    if (!manager.isAsConfigured()) {
                        if (DebugFlags.verboseEnabled) {
                            Log.d(LOG_TAG, "SmartScreenResumeAllTask jaf enabled and close AS");
                        }
                        enableAs();
                    }

                } else {

                    enableWifi();
                    enableMdc();
                    enableBluetooth();
                    enableAs();

                }

            }

            // This is set only when the pass actually ran under check mode.
            resumed = true;

        }

        if (DebugFlags.verboseEnabled) {
            Log.d(LOG_TAG, "SmartScreenResumeAllTask start ok" + System.currentTimeMillis());
        }
    }

    protected void enableAs() {

        boolean asEnabled = settings.isSmartScreenOriginalAutosync();

        if (asEnabled) {
            // The original flag is read but not reset here, and
            // SmartScreenManager.clearScreenFlags clears it.
            new AutoSyncRestore(context).runTrigger();

            if (DebugFlags.verboseEnabled) {
                Log.d(LOG_TAG, "screen mode -> Enable AS.");
            }
        }
    }

    /**
     * Bluetooth follows the same pattern. This task restores Bluetooth, while the scheduled resume
     * never does.
     */
    protected void enableBluetooth() {
        Boolean mIsInternal = settings.isSmartScreenOriginalBluetooth();
        if (mIsInternal) {
            new BluetoothRestore(context).runTrigger();

            if (DebugFlags.verboseEnabled) {
                Log.d(LOG_TAG, "screen mode -> Enable Bluetooth.");
            }

        }
    }

    protected void enableMdc() {

        // Mobile data is touched only when DeviceSettings reports it controllable and the original
        // flag is set.
        boolean canControlled = DeviceSettings.isMobileDataControllable();
        boolean mdcEnabled = settings.isMobileDataConnection();

        if (canControlled && mdcEnabled) {

            new MobileDataRestore(context).runTrigger();

            if (DebugFlags.verboseEnabled) {
                Log.d(LOG_TAG, "screen mode -> Enable MDC.");
            }

        }
    }

    protected void enableWifi() {

        // Either the flag recorded before closing or the Masia smart wifi condition is enough.
        if (settings.isOriginalWifi() || checkSmartWifiStatus()) {

            new WifiRestore(context).runTrigger();

            if (DebugFlags.verboseEnabled) {
                Log.d(LOG_TAG, "screen mode -> Enable wifi.");
            }

        }
    }

}
