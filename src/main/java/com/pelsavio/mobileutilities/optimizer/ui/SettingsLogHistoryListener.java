/*
 * Preference click handler that opens LogHistoryActivity from the settings activity.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.Intent;
import android.preference.Preference;

import com.pelsavio.mobileutilities.common.supporttool.ui.LogHistoryActivity;

class SettingsLogHistoryListener implements Preference.OnPreferenceClickListener{
    final SettingPreferenceActivity activity;

    SettingsLogHistoryListener(SettingPreferenceActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onPreferenceClick(Preference pref) {
        Intent intent = new Intent();
        intent.setClass(activity, LogHistoryActivity.class);
        activity.startActivity(intent);
        // Returning true tells the preference framework the click was handled, so no default
        // preference action follows.
        return true;
    }

}
