/*
 * Receives the one-shot license-check alarm. It does nothing until the EULA is accepted; otherwise
 * it hands the check to LicenseCheckService through the LicenseManager singleton, created with the
 * application context.
 */
package com.pelsavio.mobileutilities.optimizer.license.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;

public class PeriodicalLicenseCheckReciever extends BroadcastReceiver {
    private static final String TAG = LogTag.getTag(PeriodicalLicenseCheckReciever.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        Context ctx = context.getApplicationContext();
        if (DebugFlags.infoEnabled)
            Log.i(TAG, "Try to check license periodically...");
        // Returning here also skips the re-arm that checkLicenseNow performs after a successful
        // check.
        if (!AppPreferences.isEulaAccepted()) {
            if (DebugFlags.debugEnabled)
                Log.d(TAG, "Eula not accepted, cancelled.");
            return;
        }
        LicenseManager lm = LicenseManager.getInstance(ctx);
        lm.checkLicenseInService();
    }
}
