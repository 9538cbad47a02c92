package com.pelsavio.mobileutilities.optimizer.pmac;

import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;

/**
 * Stores the last shown popup name and date. Both default to "" when unset.
 */
class PopupPreferences {
    /**
     * get from shared preference
     */
    private String getPref(String name, String defaultValue) {
        return AppPreferences.getString(name, defaultValue);
    }

    /**
     * put string into shared preference
     */
    private boolean putPref(String name, String content) {
        return AppPreferences.putString(name, content);
    }
    /**
     * get last popup name
     */
    public String getLastPopupName() {
        return getPref("PMAC_LAST_POPUP_NAME", "");
    }

    /**
     * set last popup name
     */
    boolean setLastPopupName(String name) {
        return putPref("PMAC_LAST_POPUP_NAME", name);
    }

    /**
     * get last popup date
     */
    public String getLastPopupDate() {
        return getPref("PMAC_LAST_POPUP_DATE", "");
    }

    /**
     * set last popup date
     */
    boolean setLastPopupDate(String date) {
        return putPref("PMAC_LAST_POPUP_DATE", date);
    }
}
