/*
 * On click of its preference, asks the settings activity to copy the device ID to the clipboard
 * and returns true to mark the click handled.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.preference.Preference;

class PreferenceActionListener implements Preference.OnPreferenceClickListener {
    final SettingPreferenceActivity activity;

    PreferenceActionListener(SettingPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.copyDeviceIdToClipboard();
        return true;
    }
}
