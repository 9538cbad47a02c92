/*
 * Runs a reputation scan for one package off the main thread and reports the outcome on
 * AppPowerDetailInfoActivity. Before the scan it shows the activity's progress bar and disables
 * the scan layout. The background step asks MarsScanManager for the package's rank. The finish
 * step restores both views and then either refreshes the reputation or shows a failure toast.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.optimizer.marsalert.business.MarsScanManager;
import com.pelsavio.mobileutilities.optimizer.ui.util.ReputationResources;

public class AppScanTask extends AsyncTask<String, Void, Integer> {

    final AppPowerDetailInfoActivity activity;

    public AppScanTask(AppPowerDetailInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.scanProgressBar.setVisibility(View.VISIBLE);
        activity.reputationScanLayout.setEnabled(false);
    }

    @Override
    protected Integer doInBackground(String... params) {
        // The caller must pass the package name as the first execute argument; with no argument
        // this index throws.
        String packageName = params[0];
        int rank = MarsScanManager.scanRankOf(activity.getApplicationContext(), packageName);
        if (DebugFlags.debugEnabled) {
            Log.d(AppPowerDetailInfoActivity.TAG, "Scan result is " + rank + "(" + activity.getString(
                    ReputationResources.getReputationLabelRes(rank)) + ")");
        }
        return rank;
    }

    @Override
    protected void onPostExecute(Integer result) {
        onScanDone(result);
    }

    protected void onScanDone(Integer result) {
        activity.scanProgressBar.setVisibility(View.INVISIBLE);
        activity.reputationScanLayout.setEnabled(true);
        // The rank doubles as a status code: a valid value refreshes the shown reputation, and any
        // other value selects the failure text for the toast.
        if (MarsScanManager.isValidStatus(result.intValue())) {
            activity.updateReputation();
        } else {
            Toast.makeText(activity.getApplicationContext(),
                    ReputationResources.getFailureMessage(activity.getApplicationContext(), result.intValue()),
                    Toast.LENGTH_LONG).show();
        }
    }

}
