/*
 * Keeps app-wide settings and flags in one private SharedPreferences file, with a typed getter and
 * setter pair per key plus generic putInt/putString/putBoolean and getInt/getString/getBoolean
 * helpers. All members are static and read the preferences object that init creates, so init must
 * run before any other call or the methods throw NullPointerException. Every setter writes with
 * commit, which saves to disk synchronously on the calling thread; the generic put helpers return
 * commit's success flag, while the typed setters discard it. Getters supply a per-key default when
 * the key has never been written.
 */
package com.pelsavio.mobileutilities.optimizer.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelsavio.mobileutilities.common.util.AppConfig;
import com.pelsavio.mobileutilities.common.util.LogTag;

public class AppPreferences {
    private static final String TAG = LogTag.getTag(AppPreferences.class);

    /**
     * The file name and the key strings below are what is stored on the device; changing any of
     * them leaves previously saved values unreadable under the new name, so keep them as they are,
     * including misspelled ones such as the beta0 key.
     */
    private static final String SHARE_PREF_NAME = "share_preference";
    private static final String KEY_UUID = "key_uuid";
    private static final String PMAC_URL = "PMAC_URL";
    private static final String AU_URL = "AU_URL";
    private static final String PMAC_DEBUG = "PMAC_DEBUG";
    private static final String LOW_BATTERY_ALERT_ENABLE = "low_battery_alert_enable";
    private static final String LOW_POWER_ALERT_POSITION = "low_power_alert_position";
    private static final String LOW_BATTERY_ALERT_THRESHOLD = "low_battery_alert_threshold";
    private static final String BATTERY_IS_PERCENTAGE = "battery_is_percentage";
    private static final String BATTERY_DURATION_IMPROVED = "battery_duration_improved";
    private static final String USB_CHARGING_REMAINING_TIME = "usb_charging_remaining_time";
    private static final String AC_CHARGING_REMAINING_TIME = "ac_charging_remaining_time";
    private static final String BETA0_DURUATION = "beta0_druation";
    private static final String BETA1_SLOPE = "beta1_slope";
    private static final String VERSION_CODE = "version_code";
    private static final String HAS_RATED = "has_rated";
    private static final String TIMES_RECORD_FOR_RATE = "times_record_for_rate";
    private static final String C2DM_REGISTRATION_TIME = "c2dm_registration_time";
    private static final String C2DM_REGISTRATION_ID = "c2dm_registration_id";
    private static final String IS_BATTERY_FULL_CHARGE_ALERT = "is_battery_full_charge_alert";
    private static final String IS_APP_REPUTATION_ALERT = "is_app_reputation_alert";
    private static final String IS_DRAIN_ALERT = "is_drain_alert";
    private static final String APP_SORT_TYPE = "mars_alert_sort_type";
    private static final String IS_EULA_ACCEPTED = "is_eula_accepted";
    private static final String IS_EULA_ACCEPTED_AGAIN_CHECKED = "is_eula_accepted_again_checked";
    private static final String READ_TUTORIAL = "read_tutorial";
    private static final String HISTORY_FILTER_INDEX = "history_filter_index";
    private static final String CURRENT_TOP_APP_FILTER_TYPE = "current_top_app_filter_type";

    private static final String KEY_EASY_DRAIN_ALERT_ENABLED = "easy_drain_alert_enabled";
    private static final String KEY_EASY_SAVING_REPORT_ALERT_ENABLED = "easy_saving_report_alert_enabled";
    private static final String KEY_RUNNING_APPS_CLEAN_ACCEPT = "running_apps_clean_accept";

    private static final String KEY_IS_SHOW_SAVERREPORT_READY_TIP = "key_is_show_saverreport_ready_tip";
    private static final String KEY_FIRST_IN_MAINUI_TIME = "key_first_in_mainui_time";

    private static final String KEY_IS_MASIA_ENABLE_TRACKED = "is_masia_enable_tracked";

    private static final String KEY_WHATS_NEW_CHECKED = "whats_new_checked";
    private static final String KEY_IS_INITED_FEEDBACK = "feedback_init";
    private static final String KEY_IS_INITED_SAVER_TIME_RECORDER = "saver_time_recorder_init";

    private static final String KEY_CURRENT_BATTERY_VOLUME = "key_current_battery_volume";
    private static final String KEY_IS_INCHARGING = "key_is_incharging";

    private static final String WIDGET_JAF_RUNNING = "widget_jaf_running";
    
    private static final String SCAN_ALL_APPS_INIT_APP_VIA_MARS = "scan_all_apps_init_app_via_mars";

    private static final String STANDBY_TIME_SUM = "standby_time_sum";
    private static final String STANDBY_VALUE_SUM = "standby_value_sum";

    private static final String LAST_VERSION_CODE = "last_version_code";

    private static Context sContext;
    /**
     * Created once by init and then shared by every accessor; it stays null until init is called.
     */
    private static SharedPreferences sPreferences = null;

    /**
     * Only the first call opens the preferences file; later calls replace sContext but keep the
     * existing preferences object, so a different context passed afterwards does not change where
     * values are stored.
     */
    public static void init(Context context) {
        sContext = context;
        if (sPreferences == null)
            sPreferences = sContext.getSharedPreferences(SHARE_PREF_NAME,
                    Context.MODE_PRIVATE);

    }

    /**
     * The context parameter is not used; null is returned when no UUID has been stored.
     */
    public static String getUuid(Context context) {
        return sPreferences.getString(KEY_UUID, null);
    }

    /**
     * The context argument is ignored as in getUuid; passing a null uuid stores null, which
     * SharedPreferences treats as removing the key.
     */
    public static void setUuid(Context context, String uuid) {
        sPreferences.edit().putString(KEY_UUID, uuid).commit();
    }

    public static String getPmacUrl() {
        return sPreferences.getString(PMAC_URL, null);
    }

    public static void setPmacUrl(String url) {
        sPreferences.edit().putString(PMAC_URL, url).commit();
    }

    public static String getAuUrl() {
        return sPreferences.getString(AU_URL, null);
    }

    public static void setAuUrl(String url) {
        sPreferences.edit().putString(AU_URL, url).commit();
    }

    public static void setPmacDebug(boolean isDebug) {
        sPreferences.edit().putBoolean(PMAC_DEBUG, isDebug).commit();
    }

    public static boolean isPmacDebug() {
        return sPreferences.getBoolean(PMAC_DEBUG, false);
    }

    /**
     * Each typed setter opens a fresh editor, puts one value and commits it, so two settings
     * changed back to back are two separate disk writes.
     */
    public static void setLowBatteryAlertEnable(boolean enabled) {
        SharedPreferences.Editor editor = sPreferences.edit();
        editor.putBoolean(LOW_BATTERY_ALERT_ENABLE, enabled);
        editor.commit();
    }

    /**
     * Defaults to true, so the low-battery alert is on until it is explicitly turned off.
     */
    public static boolean isLowBatteryAlertEnable() {
        return sPreferences.getBoolean(LOW_BATTERY_ALERT_ENABLE, true);
    }

    public static void setReadTutorial(boolean read) {
        SharedPreferences.Editor editor = sPreferences.edit();
        editor.putBoolean(READ_TUTORIAL, read);
        editor.commit();
    }

    /**
     * Defaults to false, so the tutorial counts as unread until setReadTutorial(true) is called.
     */
    public static boolean isReadTutorial() {
        return sPreferences.getBoolean(READ_TUTORIAL, false);
    }

    public static void setLowPowerAlertPosition(int alertPosition) {
        SharedPreferences.Editor editor = sPreferences.edit();
        editor.putInt(LOW_POWER_ALERT_POSITION, alertPosition);
        editor.commit();
    }

    /**
     * Falls back to position 5 before any value is stored; no range of positions is checked here.
     */
    public static int getLowPowerAlertPosition() {
        return sPreferences.getInt(LOW_POWER_ALERT_POSITION, 5);
    }

    public static void setLowBatteryAlertThreshold(int alertThreshold) {
        SharedPreferences.Editor editor = sPreferences.edit();
        editor.putInt(LOW_BATTERY_ALERT_THRESHOLD, alertThreshold);
        editor.commit();
    }

    /**
     * Falls back to a threshold of 10 when unset; the setter stores any int with no range check.
     */
    public static int getLowBatteryAlertThreshold() {
        return sPreferences.getInt(LOW_BATTERY_ALERT_THRESHOLD, 10);
    }

    public static void setBatteryIsPercentage(boolean percentage) {
        SharedPreferences.Editor editor = sPreferences.edit();
        editor.putBoolean(BATTERY_IS_PERCENTAGE, percentage);
        editor.commit();
    }

    public static boolean isBatteryPercentage() {
        return sPreferences.getBoolean(BATTERY_IS_PERCENTAGE, false);
    }

    public static void setHistoryFilterIndex(int index) {
        sPreferences.edit().putInt(HISTORY_FILTER_INDEX, index).commit();
    }

    public static int getHistoryFilterIndex() {
        // Defaults to index 0; the index is stored without checking it against any filter list.
        return sPreferences.getInt(HISTORY_FILTER_INDEX, 0);
    }

    public static void setCurrentTopAppFilterType(int type) {
        SharedPreferences.Editor editor = sPreferences.edit();

        editor.putInt(CURRENT_TOP_APP_FILTER_TYPE, type);
        editor.commit();
    }

    public static int getCurrentTopAppFilterType() {
        // -1 is returned when no filter type has been saved, so callers can tell an unset filter
        // apart from a stored type.
        return sPreferences.getInt(CURRENT_TOP_APP_FILTER_TYPE, -1);
    }

    public static void setBatteryDurationImproved(long time) {
        SharedPreferences.Editor editor = sPreferences.edit();
        editor.putLong(BATTERY_DURATION_IMPROVED, time);
        editor.commit();
    }

    public static long getBatteryDurationImproved() {
        // 0 is returned when no improvement time has been stored.
        return sPreferences.getLong(BATTERY_DURATION_IMPROVED, 0);
    }

    public static void setAcChargingRemainingTime(long remainingTime) {
        SharedPreferences.Editor editor = sPreferences.edit();
        editor.putLong(AC_CHARGING_REMAINING_TIME, remainingTime);
        editor.commit();
    }

    /**
     * The contains check returns 0 for a missing key, the same value getLong's own default would
     * give, so both branches agree on a missing key.
     */
    public static long getAcChargingRemainingTime() {
        if (sPreferences.contains(AC_CHARGING_REMAINING_TIME)) {
            return sPreferences.getLong(AC_CHARGING_REMAINING_TIME, 0);
        } else {
            return 0;
        }
    }

    public static void setUsbChargingRemainingTime(long remainingTime) {
        SharedPreferences.Editor editor = sPreferences.edit();
        editor.putLong(USB_CHARGING_REMAINING_TIME, remainingTime);
        editor.commit();
    }

    public static long getUsbChargingRemainingTime() {
        if (sPreferences.contains(USB_CHARGING_REMAINING_TIME)) {
            return sPreferences.getLong(USB_CHARGING_REMAINING_TIME, 0);
        } else {
            return 0;
        }
    }

    /**
     * Stored as a float, so the double is narrowed; for example 154405.123456789 reads back as
     * 154405.125, because a float keeps only about seven significant digits.
     */
    public static void setBeta0Duration(double beta0Duration) {
        sPreferences.edit().putFloat(BETA0_DURUATION, (float)beta0Duration).commit();
    }

    public static double getBeta0Duration() {
        // Returns 154405.0 until a value has been saved; widening the float back to double does
        // not restore lost precision.
        return (double)sPreferences.getFloat(BETA0_DURUATION, 154405.0f);
    }

    public static void setBeta1Slope(double beta1Slope) {
        sPreferences.edit().putFloat(BETA1_SLOPE, (float)beta1Slope).commit();
    }

    public static double getBeta1Slope() {
        // Defaults to -1567.0 and, like the beta0 value, keeps only float precision.
        return (double)sPreferences.getFloat(BETA1_SLOPE, -1567.0f);
    }

    public static void setFeedbackInit(boolean isInit) {
        sPreferences.edit().putBoolean(KEY_IS_INITED_FEEDBACK, isInit)
                .commit();
    }

    public static boolean isFeedbackInit() {
        return sPreferences.getBoolean(KEY_IS_INITED_FEEDBACK, false);
    }

    public static void setSaverTimeRecorderInit(boolean isInit) {
        sPreferences.edit().putBoolean(KEY_IS_INITED_SAVER_TIME_RECORDER, isInit)
                .commit();
    }

    public static boolean isSaverTimeRecorderInit() {
        return sPreferences.getBoolean(KEY_IS_INITED_SAVER_TIME_RECORDER, false);
    }

    /**
     * Overwrites the stored code with the caller's value; setLastVersionCode writes a separate
     * key, so the two can hold different codes.
     */
    public static void setVersionCode(int currentVersionCode) {
        SharedPreferences.Editor preferencesEditor = sPreferences.edit();
        preferencesEditor.putInt(VERSION_CODE, currentVersionCode);
        preferencesEditor.commit();
    }

    public static int getVersionCode() {
        // -1 means no version code has been stored yet.
        return sPreferences.getInt(VERSION_CODE, -1);
    }

    public static void setLastVersionCode(int lastVersionCode) {
        sPreferences.edit().putInt(LAST_VERSION_CODE, lastVersionCode)
                .commit();
    }

    public static void setWhatsNewChecked(boolean isChecked) {
        sPreferences.edit().putBoolean(KEY_WHATS_NEW_CHECKED, isChecked)
                .commit();
    }

    public static boolean isWhatsNewChecked() {
        // Reads through the generic getBoolean helper, which uses the same preferences object, key
        // and default as a direct read.
        return getBoolean(KEY_WHATS_NEW_CHECKED, false);
    }

    public static void setHasRated(boolean hasRated) {
        SharedPreferences.Editor preferencesEditor = sPreferences.edit();

        preferencesEditor.putBoolean(HAS_RATED,  hasRated);
        preferencesEditor.commit();
    }

    public static boolean hasRated() {
        return sPreferences.getBoolean(HAS_RATED,  false);
    }

    public static void setTimesRecordForRate(int record) {
        SharedPreferences.Editor preferencesEditor = sPreferences.edit();
        preferencesEditor.putInt(TIMES_RECORD_FOR_RATE, record);
        preferencesEditor.commit();
    }

    /**
     * Starts at 0; the setter stores whatever count the caller passes, so any increment happens
     * outside this class.
     */
    public static int getTimesRecordForRate() {
        return sPreferences.getInt(TIMES_RECORD_FOR_RATE, 0);
    }

    public static void setC2dmRegistrationTime(long time) {
        SharedPreferences.Editor editor = sPreferences.edit();
        editor.putLong(C2DM_REGISTRATION_TIME, time);
        editor.commit();
    }

    /**
     * 0 is returned when no registration time has been recorded.
     */
    public static long getC2dmRegistrationTime() {
        return sPreferences.getLong(C2DM_REGISTRATION_TIME, 0);
    }

    public static void setC2dmRegistrationId(String id) {
        SharedPreferences.Editor editor = sPreferences.edit();
        editor.putString(C2DM_REGISTRATION_ID, id);
        editor.commit();
    }

    public static String getC2dmRegistrationId() {
        return sPreferences.getString(C2DM_REGISTRATION_ID, null);
    }

    public static void setBatteryFullChargeAlert(boolean isFullChargeAlertOpen) {
        SharedPreferences.Editor editor = sPreferences.edit();
        editor.putBoolean(IS_BATTERY_FULL_CHARGE_ALERT, isFullChargeAlertOpen);
        editor.commit();
    }

    /**
     * The full-charge, app reputation and drain alert flags all default to true until set.
     */
    public static boolean isBatteryFullChargeAlert() {
        return sPreferences.getBoolean(IS_BATTERY_FULL_CHARGE_ALERT, true);
    }

    public static void setAppReputationAlert(boolean isAppReputationAlertOpen) {
        SharedPreferences.Editor editor = sPreferences.edit();
        editor.putBoolean(IS_APP_REPUTATION_ALERT, isAppReputationAlertOpen);
        editor.commit();
    }

    public static boolean isAppReputationAlert() {
        return sPreferences.getBoolean(IS_APP_REPUTATION_ALERT, true);
    }

    public static void setDrainAlert(boolean isDrainAlertOpen) {
        SharedPreferences.Editor editor = sPreferences.edit();
        editor.putBoolean(IS_DRAIN_ALERT, isDrainAlertOpen);
        editor.commit();
    }

    public static boolean isDrainAlert() {
        return sPreferences.getBoolean(IS_DRAIN_ALERT, true);
    }

    public static void setMarsAlertSortType(int sortType) {
        sPreferences.edit().putInt(APP_SORT_TYPE, sortType).commit();
    }

    /**
     * Defaults to sort type 0 when unset.
     */
    public static int getMarsAlertSortType() {
        return sPreferences.getInt(APP_SORT_TYPE, 0);
    }

    public static void setEulaAccepted(boolean eulaAccepted) {
        // The again-checked flag is written first, in its own commit, with the same value, so
        // accepting sets both flags true and declining clears both; the two commits are separate
        // writes.
        setEulaAcceptedAgainChecked(eulaAccepted);
        sPreferences.edit().putBoolean(IS_EULA_ACCEPTED, eulaAccepted)
                .commit();
    }

    public static boolean isEulaAccepted() {
        // With AppConfig.needAgreeEulaAgain true, acceptance counts only once the again-checked
        // flag is also set; for example a stored is_eula_accepted of true with again-checked false
        // returns false. With needAgreeEulaAgain false, the stored acceptance is returned as is.
        if (isEulaAcceptedAgainChecked() || !AppConfig.needAgreeEulaAgain) {
            return sPreferences.getBoolean(IS_EULA_ACCEPTED, false);
        }
        return false;
    }

    public static void setEulaAcceptedAgainChecked(boolean checked) {
        sPreferences.edit().putBoolean(IS_EULA_ACCEPTED_AGAIN_CHECKED, checked)
                .commit();
    }

    public static boolean isEulaAcceptedAgainChecked() {
        return sPreferences.getBoolean(IS_EULA_ACCEPTED_AGAIN_CHECKED, false);
    }

    public static void setEasyDrainAlertEnabled(boolean enabled) {
        sPreferences.edit().putBoolean(KEY_EASY_DRAIN_ALERT_ENABLED, enabled)
                .commit();
    }

    /**
     * These easy alert flags and the running-apps clean flag default to false, unlike the alert
     * flags above that default to true.
     */
    public static boolean isEasyDrainAlertEnabled() {
        return sPreferences.getBoolean(KEY_EASY_DRAIN_ALERT_ENABLED, false);
    }

    public static void setEasySavingReportAlertEnabled(boolean enabled) {
        sPreferences.edit().putBoolean(KEY_EASY_SAVING_REPORT_ALERT_ENABLED, enabled)
                .commit();
    }

    public static boolean isEasySavingReportAlertEnabled() {
        return sPreferences.getBoolean(KEY_EASY_SAVING_REPORT_ALERT_ENABLED, false);
    }

    public static void setRunningAppsCleanAccept(boolean enabled) {
        sPreferences.edit().putBoolean(KEY_RUNNING_APPS_CLEAN_ACCEPT, enabled)
                .commit();
    }

    public static boolean isRunningAppsCleanAccept() {
        return sPreferences.getBoolean(KEY_RUNNING_APPS_CLEAN_ACCEPT, false);
    }

    public static void setShowSaverReportReadyTip(boolean isShow) {
        sPreferences.edit().putBoolean(KEY_IS_SHOW_SAVERREPORT_READY_TIP, isShow).commit();
    }

    public static boolean isShowSaverReportReadyTip() {
        return sPreferences.getBoolean(KEY_IS_SHOW_SAVERREPORT_READY_TIP, false);
    }

    public static void setFirstInMainUiTime(long time) {
        sPreferences.edit().putLong(KEY_FIRST_IN_MAINUI_TIME, time).commit();
    }

    /**
     * 0 means the time has not been recorded yet.
     */
    public static long getFirstInMainUiTime() {
        return sPreferences.getLong(KEY_FIRST_IN_MAINUI_TIME, 0);
    }

    public static void setMasiaEnableTracked(boolean isTracked) {
        sPreferences.edit().putBoolean(KEY_IS_MASIA_ENABLE_TRACKED, isTracked).commit();
    }

    public static boolean isMasiaEnableTracked() {
        return sPreferences.getBoolean(KEY_IS_MASIA_ENABLE_TRACKED, false);
    }

    /**
     * Stored as an int; getCurrentBatteryVolume returns 50 before the first write.
     */
    public static void setCurrentBatteryVolume(int volume) {
        sPreferences.edit().putInt(KEY_CURRENT_BATTERY_VOLUME, volume).commit();
    }

    public static int getCurrentBatteryVolume() {
        return sPreferences.getInt(KEY_CURRENT_BATTERY_VOLUME, 50);
    }
    
    /**
     * Stores the flag with its own commit; isWidgetJafRunning reads it back with a default of
     * false.
     */
    public static void setWidgetJafRunning(boolean isOpened){
        SharedPreferences.Editor editor = sPreferences.edit();
        editor.putBoolean(WIDGET_JAF_RUNNING, isOpened);
        editor.commit();
    }
    
    public static boolean isWidgetJafRunning(){
        return sPreferences.getBoolean(WIDGET_JAF_RUNNING, false);
    }
   
    /**
     * The generic writers accept any key string, including the named keys above, so they can
     * overwrite a typed setting; each returns true only if commit saved the change.
     */
    public static boolean putInt(String key, int value) {
        return sPreferences.edit().putInt(key, value).commit();
    }

    public static boolean putString(String key, String value) {
        return sPreferences.edit().putString(key, value).commit();
    }

    public static boolean putBoolean(String key, boolean value) {
        return sPreferences.edit().putBoolean(key, value).commit();
    }

    /**
     * Reading a key stored with a different type, such as getInt on a boolean key, makes
     * SharedPreferences throw ClassCastException.
     */
    public static int getInt(String key, int def) {
        return sPreferences.getInt(key, def);
    }

    public static String getString(String key, String def) {
        return sPreferences.getString(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        // The def argument is returned only when the key is absent.
        return sPreferences.getBoolean(key, def);
    }

    public static void setIncharging(boolean isIncharging) {
        sPreferences.edit().putBoolean(KEY_IS_INCHARGING, isIncharging).commit();
    }

    public static boolean isIncharging() {
        // Defaults to true, so the device counts as charging until a value has been stored.
        return sPreferences.getBoolean(KEY_IS_INCHARGING, true);
    }

    /**
     * The getter defaults to false until this stores a value.
     */
    public static void setScanAllAppsInitAppViaMars(boolean inited){
        SharedPreferences.Editor editor = sPreferences.edit();
        editor.putBoolean(SCAN_ALL_APPS_INIT_APP_VIA_MARS, inited);
        editor.commit();
    }

    public static boolean isScanAllAppsInitAppViaMars(){
        return sPreferences.getBoolean(SCAN_ALL_APPS_INIT_APP_VIA_MARS, false);
    }

    public static int getStandbyTimeSum() {
        // Returns 129600 until a value is stored under this key; this class only reads it.
        return sPreferences.getInt(STANDBY_TIME_SUM, 129600);
    }

    public static int getStandbyValueSum() {
        return sPreferences.getInt(STANDBY_VALUE_SUM, 50);
    }
}
