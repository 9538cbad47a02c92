/*
 * Flips the Masia test timings between a short and a longer pair, then reapplies the test config,
 * clears Masia data and refreshes the info view.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

import com.pelsavio.masia.MasiaManager;
import com.pelsavio.mobileutilities.optimizer.settings.TestPreferences;

class ToggleTimingClickListener implements View.OnClickListener {
    final Seeting4TestActivity activity;

    ToggleTimingClickListener(Seeting4TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // At a 180000 ms (3 min) collect interval it switches to 30000 ms collect with 210000 ms
        // feedback; any other value, first use included, gives 180000 with 1260000, so feedback is
        // seven times collect in both pairs.
        if (TestPreferences.getMasiaCollectInterval() == 180000L) {
            TestPreferences.setMasiaCollectInterval(30000L);
            TestPreferences.setMasiaFeedbackInterval(210000L);
        } else {
            TestPreferences.setMasiaCollectInterval(180000L);
            TestPreferences.setMasiaFeedbackInterval(1260000L);
        }
        activity.applyMasiaTestConfig();
        MasiaManager.getInstance(activity.getApplicationContext()).clearData();
        activity.refreshMasiaInfo();
    }
}
