/*
 * On click, calls the settings activity's startActivateActivity and returns true so no default
 * preference handling follows.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.preference.Preference;

class ResetPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final SettingPreferenceActivity activity;

    ResetPreferenceClickListener(SettingPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.startActivateActivity();
        return true;
    }
}
