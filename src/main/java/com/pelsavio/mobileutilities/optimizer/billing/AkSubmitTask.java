/*
 * Submits the activation key off the UI thread. A progress indicator is shown in onPreExecute and
 * hidden in onPostExecute before the outcome is applied to InputAKActivity.
 */
package com.pelsavio.mobileutilities.optimizer.billing;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.NetworkUtil;
import com.pelsavio.mobileutilities.optimizer.license.business.LicenseException;
import com.pelsavio.mobileutilities.optimizer.license.business.LicenseManager;

/**
 * Redeems an activation key with the licence server, then refreshes the stored licence from the
 * server. 0 closes the screen with result 10010; 265 (no network) and 264 (any other failure)
 * show the error dialog.
 */
class AkSubmitTask extends AsyncTask<String, Void, Integer> {
    final InputAKActivity activity;

    AkSubmitTask(InputAKActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.showProgress();
    }

    @Override
    protected Integer doInBackground(String... params) {
        Context context = activity.getApplicationContext();
        // Checked first, so no server call is made while offline.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return 265;
        }
        try {
            LicenseManager manager = LicenseManager.getInstance(context);
            // params[0] is the key. The licence check runs only after the key is accepted, because
            // a LicenseException from fetchLicense skips it.
            manager.fetchLicense(params[0]);
            manager.checkLicenseNow();
            return 0;
        } catch (LicenseException e) {
            Log.e(InputAKActivity.LOG_TAG, "AK submit failed: " + e.getErrorCode());
            // Error code 1001 is reported the same way as a missing network; every other licence
            // error becomes 264.
            return e.getErrorCode() == 1001 ? 265 : 264;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        activity.hideProgress();
        // The Integer unboxes here; every path in doInBackground returns 0, 264 or 265.
        if (result == 0) {
            activity.setResult(10010);
            activity.finish();
        } else {
            activity.showErrorDialog(result);
        }
    }
}
