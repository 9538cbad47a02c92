package com.pelsavio.mobileutilities.optimizer.license.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;

/**
 * Reschedules the periodic license check when the system clock is changed.
 */
public class LicenseManager$LicenceCheckTimeChangeBroadcaseReciever extends
        BroadcastReceiver {

    final LicenseManager manager;

    public LicenseManager$LicenceCheckTimeChangeBroadcaseReciever(
            LicenseManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (DebugFlags.debugEnabled) {
            Log.d(LicenseManager.TAG, "Time Changed Recieved for LicenceCheck in LicenseManager");
        }
        // Clock moved back before the last start: force a new check.
        if (System.currentTimeMillis() < manager.lastCheckTime)
        {
            manager.store.setLastCheckTimeSuccessfully(0);
        }
        manager.stopPeriodicLicenseCheck();
        // true schedules the check 2 seconds from now.
        manager.startPeriodicLicenseCheck(true);
    }
}
