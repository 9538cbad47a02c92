/*
 * Receives the daily expiry-warning alarm and, once the EULA is accepted, runs the warning check
 * on the LicenseManager singleton built from the application context.
 */
package com.pelsavio.mobileutilities.optimizer.license.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;

public class PeriodicalLicenseGoingToExpireCheckReciever extends
        BroadcastReceiver {
    private static final String TAG = LogTag.getTag(PeriodicalLicenseGoingToExpireCheckReciever.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        Context ctx = context.getApplicationContext();
        if (DebugFlags.infoEnabled)
            Log.i(TAG, "Try to check license-going-to-expired periodically...");
        // Alarms that fire before the EULA is accepted are dropped; the repeating alarm fires
        // again the next day.
        if (!AppPreferences.isEulaAccepted()) {
            if (DebugFlags.debugEnabled)
                Log.d(TAG, "Eula not accepted, cancelled.");
            return;
        }
        LicenseManager lm = LicenseManager.getInstance(ctx);
        // force false with isPeriod true drops repeat firings on the same day and firings before
        // the trigger hour.
        lm.checkLicenseGoingToExpire(false, true);
    }
}
