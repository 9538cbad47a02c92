/*
 * Turns Wi-Fi off or back on from a worker thread and waits for the change while a progress dialog
 * is shown. The direction is fixed when the task is built: off sets the closer value 4 on
 * WifiSettings and runs WifiTrigger, and on runs WifiRestore. The dialog is closed afterwards
 * whether or not the change was seen.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.WifiRestore;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.WifiTrigger;
import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;
import com.pelsavio.mobileutilities.optimizer.task.WifiSettings;

class WifiToggleTask extends AsyncTask<Void, Void, Boolean> {
    
    final OptimizerMainPowerHogActivity activity;
    private boolean turningOff;
    /**
     * Kept from onPreExecute so that onPostExecute dismisses the exact dialog it opened.
     */
    ProgressDialog progressDialog = null;

    public WifiToggleTask(OptimizerMainPowerHogActivity activity, boolean turningOff) {
        super();
        this.activity = activity;
        this.turningOff = turningOff;
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        // Shared by both branches; ++tried < 10 ends the loop after the tenth one-second sleep, so
        // the wait lasts about ten seconds at most even if the state never changes.
        int tried = 0;
        if (turningOff) {
            WifiSettings.getInstance().setCloser(4);
            new WifiTrigger(activity.getApplicationContext()).runTrigger();

            do {
                try {
                    // Polls once a second, for at most 10 seconds, until Wi-Fi reads as disabled.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (!DeviceSettings.isWifiDisabled(activity) && ++tried < 10);
        } else {
            new WifiRestore(activity.getApplicationContext()).runTrigger();

            do {
                try {
                    // Polls once a second, for at most 10 seconds, until Wi-Fi reads as enabled.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (!DeviceSettings.isWifiEnabled(activity) && ++tried < 10);
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        if (turningOff) {
            progressDialog = activity.showProgressDialog(activity.getString(R.string.turn_off_wifi_prompt));
        } else {
            progressDialog = activity.showProgressDialog(activity.getString(R.string.turn_on_wifi_prompt));
        }
        super.onPreExecute();
    }

    protected void onPostExecute(Boolean result) {
        activity.dismissDialog(progressDialog);

        super.onPostExecute(result);
    }
}
