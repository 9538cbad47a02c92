/*
 * Runs one license check on the IntentService worker thread. It does nothing when
 * LicenseManager.enabled is false or the intent is null. Otherwise it asks the LicenseManager
 * singleton to check now. A LicenseException is only logged, so a failed check ends the work
 * without leaving the service.
 */
package com.pelsavio.mobileutilities.optimizer.license.business;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;

public class LicenseCheckService extends IntentService {
    private static final String TAG = LogTag.getTag(LicenseCheckService.class);

    public LicenseCheckService() {
        super(LicenseCheckService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (DebugFlags.infoEnabled)
            Log.i(TAG, "Checking license...");
        if (LicenseManager.enabled) {
            if (intent != null) {
                try {
                    // The application context is passed because the singleton keeps the first
                    // context it is given for as long as the process lives.
                    LicenseManager lm = LicenseManager.getInstance(this
                            .getApplicationContext());
                    lm.checkLicenseNow();
                } catch (LicenseException e) {
                    if (DebugFlags.errorEnabled)
                        Log.e(TAG, e.getMessage());
                }
            }
        }
    }
}
