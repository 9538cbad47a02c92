/*
 * Switches Masia test mode: stores the flag, applies the test config or resets the MasiaManager
 * config, then clears collected data and refreshes the Masia info view.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.widget.CompoundButton;

import com.pelsavio.masia.MasiaManager;
import com.pelsavio.mobileutilities.optimizer.settings.TestPreferences;

class MasiaToggleListener implements CompoundButton.OnCheckedChangeListener {
    final Seeting4TestActivity activity;

    MasiaToggleListener(Seeting4TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        TestPreferences.setMasiaTestEnable(isChecked);
        if (isChecked) {
            activity.applyMasiaTestConfig();
        } else {
            MasiaManager.getInstance(activity.getApplicationContext()).resetConfig();
        }
        // Data is cleared in both branches, so nothing gathered under the previous config remains.
        MasiaManager.getInstance(activity.getApplicationContext()).clearData();
        activity.refreshMasiaInfo();
    }
}
