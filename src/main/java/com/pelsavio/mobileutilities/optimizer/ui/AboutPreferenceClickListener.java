/*
 * Opens the about screen when its preference is tapped, building the intent from the application
 * context but launching it through the settings activity.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.Intent;
import android.preference.Preference;

class AboutPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final SettingPreferenceActivity activity;

    AboutPreferenceClickListener(SettingPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(activity.getApplicationContext(), AboutActivity.class);
        activity.startActivity(intent);
        // Returning true tells the preference framework the click was handled.
        return true;
    }
}
