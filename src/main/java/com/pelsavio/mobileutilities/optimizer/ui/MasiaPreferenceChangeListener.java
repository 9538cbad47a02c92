/*
 * Applies a checkbox preference for Masia: the new value enables or disables MasiaManager, then
 * either runs the initializer or records a disable event and clears the tracked flag.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.preference.Preference;

import com.pelsavio.masia.MasiaManager;
import com.pelsavio.mobileutilities.common.tracker.EventTracker;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;
import com.pelsavio.mobileutilities.optimizer.mode.MasiaInitializer;

class MasiaPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingPreferenceActivity activity;

    MasiaPreferenceChangeListener(SettingPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Unboxing assumes newValue is a non-null Boolean, as a two-state preference supplies; any
        // other type would throw here.
        boolean isChecked = (Boolean) newValue;
        MasiaManager.getInstance(activity.getApplicationContext()).setEnabled(isChecked);
        if (isChecked) {
            MasiaInitializer.enableMasia(activity.getApplicationContext());
        } else {
            EventTracker.trackEvent(activity.getApplicationContext(),
                    EventTracker.MASIA_FEEDBACK_DISABLE_ID, "Disable Masia", "Disable Masia", 1);
            AppPreferences.setMasiaEnableTracked(false);
        }
        // Returning true lets the preference store the new value.
        return true;
    }
}
