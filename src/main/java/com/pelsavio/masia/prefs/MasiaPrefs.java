/*
 * Typed accessors over the "masia_preference" SharedPreferences file, held as a lazily created
 * singleton. Each setter writes one key through PrefsBase. Getters return -1, null, false, true or
 * "" when a key is missing, and reset puts the collection-state keys back to those values.
 */
package com.pelsavio.masia.prefs;

import android.content.Context;

public class MasiaPrefs extends PrefsBase {
    private static MasiaPrefs instance = null;

    private MasiaPrefs(Context context) {
        super(context, "masia_preference");
    }

    /**
     * Creation is not synchronized. The first caller's application context is kept, and the
     * context argument of later calls is ignored.
     */
    public static MasiaPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new MasiaPrefs(context.getApplicationContext());
        }
        return instance;
    }

    public void setLastPowerDisconnectTime(long lastPowerDisconnectTime) {
        putLong("last_power_disconnect_elapse_time", lastPowerDisconnectTime);
    }

    public void setUuid(String uuid) {
        putString("uuid", uuid);
    }

    public void setEnabled(boolean isEnabled) {
        putBoolean("is_enabled", isEnabled);
    }

    public boolean isEnabled() {
        // Defaults to false, so the library counts as disabled until setEnabled(true) is stored.
        return getBoolean("is_enabled", false);
    }

    public String getUuid() {
        return getString("uuid", null);
    }

    public void setBatteryInfo(String batteryInfo) {
        putString("battery_info", batteryInfo);
    }

    public void setFirstTimeToCollect(boolean isFirstTime) {
        putBoolean("first_time_to_collect_data", isFirstTime);
    }

    public void setLastCollectElapsedTime(long lastRunElapsedTime) {
        putLong("last_collect_data_elapse_time", lastRunElapsedTime);
    }

    public long getLastPowerDisconnectTime() {
        return getLong("last_power_disconnect_elapse_time", -1);
    }

    public void setProductCode(String productCode){
        putString("product_code", productCode);
    }

    public void setLastCollectRtcTime(long lastRunRtcTime) {
        putLong("last_collect_data_rtc_time", lastRunRtcTime);
    }

    public long getLastCollectElapsedTime() {
        return getLong("last_collect_data_elapse_time", -1);
    }

    public void setNextRunTime(long nextRunTime) {
        putLong("next_run_time", nextRunTime);
    }

    public long getLastCollectRtcTime() {
        return getLong("last_collect_data_rtc_time", -1);
    }

    public boolean isFirstTimeToCollect() {
        // Defaults to true, so a device with no stored value counts as collecting for the first
        // time.
        return getBoolean("first_time_to_collect_data", true);
    }

    public String getBatteryInfo() {
        return getString("battery_info", null);
    }

    public long getNextRunTime() {
        // A value of -1 means nothing is scheduled. MasiaManager treats values of -1 or below as a
        // first run.
        return getLong("next_run_time", -1);
    }


    public String getProductCode(){
        return getString("product_code", "");
    }

    /**
     * Leaves uuid, is_enabled and product_code untouched. Battery info becomes "" rather than
     * being removed, so getBatteryInfo returns "" and not null afterwards.
     */
    public void reset() {
        setBatteryInfo("");
        setFirstTimeToCollect(true);
        setLastCollectRtcTime(-1);
        setLastCollectElapsedTime(-1);
        setNextRunTime(-1);
        setLastPowerDisconnectTime(-1);
    }
}
