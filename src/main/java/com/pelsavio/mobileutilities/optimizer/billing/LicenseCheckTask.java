/*
 * Runs LicenseManager.checkLicenseNow off the main thread for EnterAK. Progress is shown before
 * the check; afterwards the progress is hidden and the activity finished, whether the check
 * succeeded or threw a LicenseException.
 */
package com.pelsavio.mobileutilities.optimizer.billing;

import android.os.AsyncTask;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.optimizer.license.business.LicenseException;
import com.pelsavio.mobileutilities.optimizer.license.business.LicenseManager;

public class LicenseCheckTask extends AsyncTask<Void, Integer, Void> {
    final EnterAK activity;

    public LicenseCheckTask(EnterAK activity) {
        this.activity = activity;
    }

    protected Void runLicenseCheck(Void... params) {
        try {
            LicenseManager lm = LicenseManager.getInstance(activity.getApplicationContext());
            lm.checkLicenseNow();
        } catch (LicenseException e) {
            if (DebugFlags.errorEnabled) {
                Log.e(EnterAK.LOG_TAG, e.getMessage());
            }

            LicenseManager lm = LicenseManager.getInstance(activity.getApplicationContext());
            lm.resetLastCheck();
        }

        return null;
    }

    /**
     * Runs on the main thread through onPostExecute, where hiding the dialog and finishing the
     * activity are allowed.
     */
    protected void onLicenseCheckDone(Void result) {
        activity.hideProgress();
        activity.finish();
    }

    @Override
    protected void onPreExecute() {
        activity.showProgress();
    }

    @Override
    protected Void doInBackground(Void... params) {
        return runLicenseCheck(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onLicenseCheckDone(result);
    }
}
