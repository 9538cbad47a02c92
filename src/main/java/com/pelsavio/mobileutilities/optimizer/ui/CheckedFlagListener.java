/*
 * Writes a compound button's new checked state straight into the easy-drain-alert setting of
 * AppPreferences on every change, so the stored flag follows the switch with no separate save
 * step.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.widget.CompoundButton;

import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;

class CheckedFlagListener implements CompoundButton.OnCheckedChangeListener {
    final Seeting4TestActivity activity;

    CheckedFlagListener(Seeting4TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppPreferences.setEasyDrainAlertEnabled(isChecked);
    }
}
