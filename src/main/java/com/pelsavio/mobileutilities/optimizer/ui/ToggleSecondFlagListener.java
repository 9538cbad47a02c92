/*
 * Copies the switch's checked state into the easy-saving-report-alert setting of AppPreferences on
 * every change, with no confirmation or refresh step.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.widget.CompoundButton;

import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;

class ToggleSecondFlagListener implements CompoundButton.OnCheckedChangeListener {
    final Seeting4TestActivity activity;

    ToggleSecondFlagListener(Seeting4TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppPreferences.setEasySavingReportAlertEnabled(isChecked);
    }
}
