package com.pelsavio.mobileutilities.optimizer.smartwifi.settings;

import android.content.Context;

import com.pelsavio.mobileutilities.common.util.PreferenceStore;

/**
 * Minute values and the on/off switch for the Wi-Fi saver, stored under the "smart_wifi"
 * preference name.
 */
public class SmartWifiSettings extends PreferenceStore {

    private static SmartWifiSettings instance = null;

    public SmartWifiSettings(Context context) {
        super(context, "smart_wifi");
    }

    /**
     * Get a singleton instance.
     *
     * @param context The context used to create the instance.
     */
    public static synchronized SmartWifiSettings getInstance(final Context context) {
        if (instance == null) {
            instance = new SmartWifiSettings(context);
        }

        return instance;
    }

    /**
     * Set the number of minutes to wait before the check disables Wi-Fi.
     */
    public void setCheckMinutes(int min) {
        putInt("time_when_smart_wifi_check", min);
    }

    /**
     * Set if smart wifi is enabled
     */
    public void setSmartWifiCheck(boolean isCheck) {
        putBoolean("fun_is_smart_wifi_check", isCheck);
    }

    /**
     * Return if smart wifi is enabled
     */
    public boolean isSmartWifiCheck() {
        // Off unless stored as true. Every timer task returns early while this is false.
        return getBoolean("fun_is_smart_wifi_check", false);
    }

    /**
     * Return the number of minutes to wait before the check disables Wi-Fi. A default value is
     * returned if a specific value has not yet been set.
     */
    public int getCheckMinutes() {
        // Defaults to 3 minutes. Callers multiply by 60 * 1000, so 3 becomes 180000 ms.
        return getInt("time_when_smart_wifi_check", 3);
    }

    /**
     * Set the number of minutes to wait before turning Wi-Fi back on.
     */
    public void setResumeMinutes(int min) {
        putInt("time_when_smart_wifi_resume", min);
    }

    /**
     * Return the number of minutes to wait before turning Wi-Fi back on. A default value is
     * returned if a specific value has not yet been set.
     */
    public int getResumeMinutes() {
        // Defaults to 15 minutes, which is 900000 ms once the resume timer converts it.
        return getInt("time_when_smart_wifi_resume", 15);
    }
}
