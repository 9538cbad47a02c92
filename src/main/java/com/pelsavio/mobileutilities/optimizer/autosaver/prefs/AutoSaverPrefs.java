/*
 * Singleton preference store named "auto_saver" that holds two flags. Whether auto saver is
 * enabled defaults to false. Whether the mobile data connection is kept defaults to true.
 */
package com.pelsavio.mobileutilities.optimizer.autosaver.prefs;

import android.content.Context;

import com.pelsavio.mobileutilities.common.util.PreferenceStore;

public class AutoSaverPrefs extends PreferenceStore {
    protected static final String IS_AUTO_SAVER_ENABLE = "is_auto_saver_enable";
    public static final String MOBILE_DATA_CONNECTION_KEEP_ENABLE = "mobile_data_connection_keep_enable";

    private static AutoSaverPrefs instance = null;

    private AutoSaverPrefs(Context context) {
        super(context, "auto_saver");
    }

    /**
     * The first caller's context is used to create the store. Contexts passed later are ignored.
     */
    public static synchronized AutoSaverPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new AutoSaverPrefs(context);
        }
        return instance;
    }

    public void setAutoSaverEnabled(boolean enabled) {
        putBoolean(IS_AUTO_SAVER_ENABLE, enabled);
    }

    public boolean isAutoSaverEnabled() {
        return getBoolean(IS_AUTO_SAVER_ENABLE, false);
    }

    public void setMobileDataKeepEnabled(boolean enabled) {
        putBoolean(MOBILE_DATA_CONNECTION_KEEP_ENABLE, enabled);
    }

    public boolean isMobileDataKeepEnabled() {
        return getBoolean(MOBILE_DATA_CONNECTION_KEEP_ENABLE, true);
    }
}
