/*
 * Holds test overrides in a preferences file separate from the one AppPreferences uses, with the
 * same static pattern: init opens the file once, and every accessor dereferences it, so init must
 * come first.
 */
package com.pelsavio.mobileutilities.optimizer.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class TestPreferences {
    private static Context sContext;
    private static SharedPreferences sPreferences = null;
    private static final String KEY_FAKE_WSE_URL = "fake_wse_url";
    private static final String KEY_MASIA_TEST_ENABLE = "masia_test_enable";
    private static final String KEY_MASIA_MIN_TIME_PERIOD = "masia_min_time_period";
    private static final String KEY_MASIA_FIRST_COLLECT_DELAY = "masia_first_collect_delay";
    private static final String KEY_MASIA_COLLECT_INTERVAL = "masia_collect_interval";
    private static final String KEY_MASIA_FEEDBACK_INTERVAL = "masia_feedback_interval";

    private static final String KEY_LICENSE_SCHEDULE_CHECK_INTERVAL = "license_schedule_check_interval";
    private static final String KEY_SET_LICENSE_FAKE_ENABLE = "set_license_fake_enable";
    private static final String KEY_BUILD_TYPE_FOR_TEST = "build_type_for_test";

    public static void init(Context context) {
        sContext = context;
        // Only the first call opens the file; the file name is written inline, and changing it
        // loses every stored test value.
        if (sPreferences == null)
            sPreferences = sContext.getSharedPreferences("share_preference_for_test",
                    Context.MODE_PRIVATE);

    }

    public static void setFakeWseUrl(String url) {
        // The commit result is discarded here, while the interval setters below return it.
        sPreferences.edit().putString(KEY_FAKE_WSE_URL, url).commit();

    }

    public static String getFakeWseUrl() {
        return sPreferences.getString(KEY_FAKE_WSE_URL, null);
    }

    public static void setMasiaTestEnable(boolean isEnable) {
        sPreferences.edit().putBoolean(KEY_MASIA_TEST_ENABLE, isEnable).commit();
    }

    public static boolean isMasiaTestEnable() {
        return sPreferences.getBoolean(KEY_MASIA_TEST_ENABLE, false);
    }

    /**
     * These getters return their fixed defaults, 20000, 5000, 180000 and 1260000, until a long is
     * stored under the key; stored values are returned with no scaling.
     */
    public static long getMasiaMinTimePeriod() {
        return sPreferences.getLong(KEY_MASIA_MIN_TIME_PERIOD, 20000L);
    }

    public static long getMasiaFirstCollectDelay() {
        return sPreferences.getLong(KEY_MASIA_FIRST_COLLECT_DELAY, 5000L);
    }

    public static long getMasiaCollectInterval() {
        return sPreferences.getLong(KEY_MASIA_COLLECT_INTERVAL, 180000L);
    }

    /**
     * Returns true only when commit wrote the new interval; the value is not range-checked, so
     * zero or negative intervals are stored too.
     */
    public static boolean setMasiaCollectInterval(long interval) {
        return sPreferences.edit().putLong(KEY_MASIA_COLLECT_INTERVAL, interval).commit();
    }

    public static long getMasiaFeedbackInterval() {
        return sPreferences.getLong(KEY_MASIA_FEEDBACK_INTERVAL, 1260000L);
    }

    public static boolean setMasiaFeedbackInterval(long interval) {
        return sPreferences.edit().putLong(KEY_MASIA_FEEDBACK_INTERVAL, interval).commit();
    }

    public static boolean setLicenseScheduleCheckInterval(long interval) {
        return sPreferences.edit().putLong(KEY_LICENSE_SCHEDULE_CHECK_INTERVAL, interval).commit();
    }

    public static void setLicenseFakeEnable(boolean isEnable) {
        sPreferences.edit().putBoolean(KEY_SET_LICENSE_FAKE_ENABLE, isEnable).commit();
    }

    /**
     * Reads false until setLicenseFakeEnable(true) has been called.
     */
    public static boolean isLicenseFakeEnable() {
        return sPreferences.getBoolean(KEY_SET_LICENSE_FAKE_ENABLE, false);
    }

    public static void setBuildTypeForTest(int i) {
        sPreferences.edit().putInt(KEY_BUILD_TYPE_FOR_TEST, i).commit();
    }

    /**
     * 0 is returned before any build type is set; the setter stores its parameter i unchanged.
     */
    public static int getBuildTypeForTest() {
        return sPreferences.getInt(KEY_BUILD_TYPE_FOR_TEST, 0);
    }
}
