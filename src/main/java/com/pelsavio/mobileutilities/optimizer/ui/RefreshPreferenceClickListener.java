/*
 * Opens help through the settings activity when its preference is clicked, returning true so the
 * framework treats the click as handled.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.preference.Preference;

class RefreshPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final SettingPreferenceActivity activity;

    RefreshPreferenceClickListener(SettingPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.openHelp();
        return true;
    }
}
