/*
 * Stores optimizer options as booleans, plus one URL string, in one private SharedPreferences file
 * held in a static field. Each getter reads with its own default, and each setter commits at once.
 * Options come in three shapes: switches stored as a "disabled" flag and read back inverted, plain
 * enable flags, and per-action pairs of "saved" and "selected" flags whose keys are built from a
 * base name and a suffix.
 */
package com.pelsavio.mobileutilities.optimizer.config.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static wrapper over the optimize options file: which actions an optimize run takes, what the
 * optimize screen last selected and saved, and the fake SetLicense switch of the test screen.
 * init must run before any other method.
 */
public class OptimizerSettings {
    /**
     * File name of the store; under a new name, every option reads back as its default.
     */
    private static final String PREF_NAME = "optimizer_settings";

    /**
     * These four keys hold a disabled flag, so a missing key means the action is on.
     */
    private static final String KEY_STOP_ALL_APPS_DISABLED = "stop_all_apps_disabled";
    private static final String KEY_WIFI_DISABLED = "wifi_disabled";
    private static final String KEY_BLUETOOTH_DISABLED = "bluetooth_disabled";
    private static final String KEY_DISPLAY_SETTINGS_DISABLED = "display_settings_disabled";
    private static final String KEY_AUTO_BRIGHTNESS = "auto_adjust_brightness";
    private static final String KEY_AUTO_SCREEN_OFF_TIMEOUT = "auto_adjust_screen_off_timeout";
    private static final String KEY_FAKE_SET_LICENSE = "fake_set_license_enabled";
    private static final String KEY_FAKE_SET_LICENSE_URL = "fake_set_license_url";
    private static final String KEY_PREPARE_SCREEN = "prepare_screen_enabled";
    private static final String KEY_REGISTERED = "registered";
    /**
     * Suffixes appended to a base name: "wifi" + SAVED gives the key "wifi_saved".
     */
    private static final String SAVED = "_saved";
    private static final String SELECTED = "_selected";

    private static SharedPreferences sPreferences = null;

    public static void init(Context context) {
        // Only the first context is used; later calls leave the stored instance as it is.
        if (sPreferences == null)
            sPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static boolean get(String key, boolean def) {
        // Throws NullPointerException if init has not run, since sPreferences is still null.
        return sPreferences.getBoolean(key, def);
    }

    private static void put(String key, boolean value) {
        // commit writes to disk synchronously on the calling thread, and its success result is not
        // passed back to callers.
        sPreferences.edit().putBoolean(key, value).commit();
    }

    /**
     * Inverted read: nothing stored gives true, and disableStopAllApps(true) makes it false.
     */
    public static boolean isStopAllAppsEnabled() { return !get(KEY_STOP_ALL_APPS_DISABLED, false); }
    public static void disableStopAllApps(boolean disable) { put(KEY_STOP_ALL_APPS_DISABLED, disable); }
    public static boolean isTurnOffWifiEnabled() { return !get(KEY_WIFI_DISABLED, false); }
    public static void disableWIFI(boolean disable) { put(KEY_WIFI_DISABLED, disable); }
    public static boolean isTurnOffBluetoothEnabled() { return !get(KEY_BLUETOOTH_DISABLED, false); }
    public static void disableBluetooth(boolean disable) { put(KEY_BLUETOOTH_DISABLED, disable); }
    public static boolean isDisplaySettingsEnabled() { return !get(KEY_DISPLAY_SETTINGS_DISABLED, false); }
    public static void disableDisplaySettings(boolean disable) { put(KEY_DISPLAY_SETTINGS_DISABLED, disable); }
    /**
     * Unlike the switches above, these are stored as enable flags and default to true.
     */
    public static boolean isAutoAdjustBrightnessEnabled() { return get(KEY_AUTO_BRIGHTNESS, true); }
    public static void enableAutoAdjustBrightness(boolean enable) { put(KEY_AUTO_BRIGHTNESS, enable); }
    public static boolean isAutoAdjustScreenOffTimeoutEnabled() { return get(KEY_AUTO_SCREEN_OFF_TIMEOUT, true); }
    public static void enableAutoAdjustScreenOffTimeout(boolean enable) { put(KEY_AUTO_SCREEN_OFF_TIMEOUT, enable); }

    /**
     * The fake SetLicense switch stays off until the test screen turns it on.
     */
    public static boolean isFakeSetLicenseEnabled() { return get(KEY_FAKE_SET_LICENSE, false); }
    public static void setFakeSetLicenseEnabled(boolean enable) { put(KEY_FAKE_SET_LICENSE, enable); }
    /**
     * Returns an empty string when no URL has been set.
     */
    public static String getFakeSetLicenseUrl() { return sPreferences.getString(KEY_FAKE_SET_LICENSE_URL, ""); }
    /**
     * Stored as a string under its own key and committed at once, like the boolean setters.
     */
    public static void setFakeSetLicenseUrl(String url) { sPreferences.edit().putString(KEY_FAKE_SET_LICENSE_URL, url).commit(); }

    /** The account screens register once; RegistrationActivity skips its form afterwards. */
    public static boolean isRegistrationRequired() { return !get(KEY_REGISTERED, false); }
    public static void setRegistered() { put(KEY_REGISTERED, true); }

    /**
     * Defaults to true, so the prepare step shows until it is switched off.
     */
    public static boolean isPrepareScreenEnabled() { return get(KEY_PREPARE_SCREEN, true); }
    public static void setPrepareScreenEnabled(boolean enable) { put(KEY_PREPARE_SCREEN, enable); }
    /** The optimize screen closes at once when its prepare step is switched off. */
    public static boolean shouldCloseOptimizeScreen() { return !isPrepareScreenEnabled(); }

    /**
     * Each action has a saved flag that defaults to false and a selected flag that defaults to
     * true. A fresh install therefore shows every action selected and none saved.
     */
    public static boolean isKillAppsSaved() { return get("kill_apps" + SAVED, false); }
    public static void setKillAppsSaved(boolean b) { put("kill_apps" + SAVED, b); }
    public static boolean isKillAppsSelected() { return get("kill_apps" + SELECTED, true); }
    public static void setKillAppsSelected(boolean b) { put("kill_apps" + SELECTED, b); }
    public static boolean isWifiSaved() { return get("wifi" + SAVED, false); }
    public static void setWifiSaved(boolean b) { put("wifi" + SAVED, b); }
    public static boolean isWifiSelected() { return get("wifi" + SELECTED, true); }
    public static void setWifiSelected(boolean b) { put("wifi" + SELECTED, b); }
    public static boolean isBluetoothSaved() { return get("bluetooth" + SAVED, false); }
    public static void setBluetoothSaved(boolean b) { put("bluetooth" + SAVED, b); }
    public static boolean isBluetoothSelected() { return get("bluetooth" + SELECTED, true); }
    public static void setBluetoothSelected(boolean b) { put("bluetooth" + SELECTED, b); }
    public static boolean isBrightnessSaved() { return get("brightness" + SAVED, false); }
    public static void setBrightnessSaved(boolean b) { put("brightness" + SAVED, b); }
    public static boolean isBrightnessSelected() { return get("brightness" + SELECTED, true); }
    public static void setBrightnessSelected(boolean b) { put("brightness" + SELECTED, b); }
    public static boolean isStandbyTimeSaved() { return get("standby_time" + SAVED, false); }
    public static void setStandbyTimeSaved(boolean b) { put("standby_time" + SAVED, b); }
    public static boolean isStandbyTimeSelected() { return get("standby_time" + SELECTED, true); }
    public static void setStandbyTimeSelected(boolean b) { put("standby_time" + SELECTED, b); }
}
