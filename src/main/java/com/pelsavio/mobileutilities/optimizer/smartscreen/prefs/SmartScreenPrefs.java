/*
 * Process-wide store for smart-screen settings and the saved pre-shutdown state of each
 * connection, kept in the smart_screen preference file through PreferenceStore. The controller
 * writes the original-state flags before turning connections off, while the receiver and the close
 * task read the mode flags. LOCK is the monitor the close task holds while those flags are
 * written.
 */
package com.pelsavio.mobileutilities.optimizer.smartscreen.prefs;

import android.content.Context;

import com.pelsavio.mobileutilities.common.util.PreferenceStore;
import com.pelsavio.mobileutilities.optimizer.mode.ModeChecker;

public class SmartScreenPrefs extends PreferenceStore {
    public static final Object LOCK = new Object();
    private static SmartScreenPrefs instance = null;

    /**
     * Synchronized, so concurrent first calls create only one instance. Later calls ignore their
     * context argument.
     */
    public static synchronized SmartScreenPrefs getInstance(Context context) {
        if (SmartScreenPrefs.instance == null) {
            SmartScreenPrefs.instance = new SmartScreenPrefs(context);
        }
        return SmartScreenPrefs.instance;
    }

    public SmartScreenPrefs(Context context) {
        super(context, "smart_screen");
    }

    // mode_is_smart_screen_check,
    // smart_screen_original_autosync,
    // time_when_smart_screen_check,
    // time_when_smart_screen_resume,
    // smart_screen_original_bluetooth,

    public void setCloseAllConnectionStatus(int i) {

        putInt("close_all_connection_status", i);
    }

    /**
     * Returns 2 when nothing has been stored.
     */
    public int getCloseAllConnectionStatus() {
        return getInt("close_all_connection_status", 2);
    }

    public void setModeIsSmartScreenCheck(boolean b) {

        putBoolean("mode_is_smart_screen_check", b);
    }

    public boolean isSmartScreenCheckMode() {

        return getBoolean("mode_is_smart_screen_check", false);
    }

    public void setTimeWhenSmartScreenCheck(int i) {

        putInt("time_when_smart_screen_check", i);
    }

    /**
     * Minutes before the close task first runs. SmartScreenController multiplies this by 60, so
     * the default of 1 means 60 seconds.
     */
    public int getTimeWhenSmartScreenCheck() {

        return getInt("time_when_smart_screen_check", 1);
    }

    public void setSmartScreenOriginalAutosync(boolean autoSync) {

        putBoolean("smart_screen_original_autosync", autoSync);
    }

    public boolean isSmartScreenOriginalAutosync() {

        return getBoolean("smart_screen_original_autosync", false);
    }

    public void setTimeWhenSmartScreenResume(int i) {

        putInt("time_when_smart_screen_resume", i);
    }

    /**
     * Defaults to 15 when unset.
     */
    public int getTimeWhenSmartScreenResume() {

        return getInt("time_when_smart_screen_resume", 15);
    }

    public void setSmartScreenOriginalBluetooth(boolean bluetooth) {
        putBoolean("smart_screen_original_bluetooth", bluetooth);
    }

    public boolean isSmartScreenOriginalBluetooth() {
        return getBoolean("smart_screen_original_bluetooth", false);
    }

    public void setMobileDataConnection(boolean bluetooth) {
        putBoolean("mobile_data_connection", bluetooth);
    }

    public boolean isMobileDataConnection() {
        return getBoolean("mobile_data_connection", false);
    }

    /**
     * The key is spelled orginal_wifi; renaming it would make values already stored unreadable.
     */
    public void setOriginalWifi(boolean bluetooth) {
        putBoolean("orginal_wifi", bluetooth);
    }

    public boolean isOriginalWifi() {
        return getBoolean("orginal_wifi", false);
    }

    public void setScheduleSync(boolean bluetooth) {
        putBoolean("schedule_sync", bluetooth);
    }

    /**
     * With no stored value the default depends on the mode: true outside Masia mode, false in it.
     */
    public boolean isScheduleSync() {
        return getBoolean("schedule_sync", !ModeChecker.isMasiaMode(context));
    }
}
