/*
 * Toggles the license schedule check interval stored in TestPreferences and then kills the
 * process.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

import com.pelsavio.mobileutilities.optimizer.settings.TestPreferences;
import com.pelsavio.mobileutilities.optimizer.license.business.LicenseManager;

class ResetTimingClickListener implements View.OnClickListener {
    final Seeting4TestActivity activity;

    ResetTimingClickListener(Seeting4TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // If LicenseManager.weekMillis is one week (604800000 ms = 7 × 24 × 3600 × 1000) the
        // interval becomes 420000 ms, seven minutes; any other value switches it back to a week.
        if (LicenseManager.weekMillis == 604800000L) {
            TestPreferences.setLicenseScheduleCheckInterval(420000L);
        } else {
            TestPreferences.setLicenseScheduleCheckInterval(604800000L);
        }
        // The kill comes after the write, so the stored interval is in place for the next start.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
