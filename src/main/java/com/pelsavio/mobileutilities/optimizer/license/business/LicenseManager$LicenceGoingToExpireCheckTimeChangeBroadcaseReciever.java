package com.pelsavio.mobileutilities.optimizer.license.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;

/**
 * Re-anchors the daily expiry alarm after a system clock change.
 */
public class LicenseManager$LicenceGoingToExpireCheckTimeChangeBroadcaseReciever extends
        BroadcastReceiver {

    final LicenseManager manager;

    public LicenseManager$LicenceGoingToExpireCheckTimeChangeBroadcaseReciever(
            LicenseManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (DebugFlags.debugEnabled) {
            Log.d(LicenseManager.TAG, "Time Changed Recieved for LicenceGoingToExpiredCheck in LicenseManager");
        }
        // Stop before start so the receiver is not registered twice.
        manager.stopExpireCheck();
        manager.startPeriodicGoingToExpireCheck(true);
    }
}
