/*
 * Steps the stored test license to its next state on each click, writes type, plan and expiry into
 * LicenseManager, then resyncs the license state and refreshes the screen.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

import com.pelsavio.mobileutilities.optimizer.license.business.LicenseChecker;
import com.pelsavio.mobileutilities.optimizer.license.business.LicenseManager;

import java.util.Calendar;

class LicenseResetClickListener implements View.OnClickListener {
    final Seeting4TestActivity activity;

    LicenseResetClickListener(Seeting4TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // These defaults are what an unlisted type ends with: the last branch sets type 1, plan
        // stays 1 and expiry stays -1.
        int licenseType = 0;
        int planId = 1;
        LicenseManager mgr = LicenseManager.getInstance(activity.getApplicationContext());
        long millis = -1;
        // Calendar.add rolls over month and year ends, so both dates are exact day offsets from
        // now.
        Calendar future16days = Calendar.getInstance();
        future16days.add(Calendar.DAY_OF_MONTH, 16);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // cycle the test license through its states
        if (mgr.getLicenseType() == 1) {
            // Type 1 becomes type 0 with plan 1 and an expiry of yesterday, which is already in
            // the past.
            millis = yesterday.getTimeInMillis();
        } else if (mgr.getLicenseType() == 2) {
            millis = future16days.getTimeInMillis();
            planId = 2;
        } else if (mgr.getLicenseType() == 0) {
            // Trace: type 0/plan 1 → type 2/plan 0 → type 0/plan 2 → type 1/plan -1 → type 0/plan
            // 1 again, so four clicks return to the start; every step but the last sets expiry 16
            // days ahead.
            if (mgr.getPlanId() == 1) {
                licenseType = 2;
                millis = future16days.getTimeInMillis();
                planId = 0;
            } else {
                licenseType = 1;
                millis = future16days.getTimeInMillis();
                planId = -1;
            }
        } else {
            licenseType = 1;
        }
        // The writes go type, plan, expiry before syncLicenseState, so the checker sees the full
        // new state; notifyLicenseUpdated comes last, after the screen refresh.
        mgr.changeLicenseType(licenseType);
        mgr.setPlanId(planId);
        mgr.setExpirationTime(millis);
        (new LicenseChecker(activity.getApplicationContext())).syncLicenseState();
        activity.refreshLicenseInfo();
        LicenseManager.getInstance(activity).notifyLicenseUpdated();
    }
}
