/*
 * Shows managed dialog 1016 with a null args bundle when its preference is clicked, and returns
 * true to mark the click handled.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.preference.Preference;

class ShowDialog1016ClickListener implements Preference.OnPreferenceClickListener {
    final SettingPreferenceActivity activity;

    ShowDialog1016ClickListener(SettingPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.showDialog(1016, null);
        return true;
    }
}
