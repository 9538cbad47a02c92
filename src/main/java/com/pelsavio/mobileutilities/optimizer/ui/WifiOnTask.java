/*
 * Turns Wi-Fi on for AppPowerDetailInfoActivity while a progress dialog is shown. The dialog opens
 * on the main thread before the background step runs WifiRestore and waits. onWifiOnDone closes
 * the dialog and sets the on text and start image.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.WifiRestore;
import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;

class WifiOnTask extends AsyncTask<Void, Void, Boolean> implements Handler.Callback {

    final AppPowerDetailInfoActivity activity;
    ProgressDialog progressDialog = null;

    WifiOnTask(AppPowerDetailInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... arg0) {

        new WifiRestore(activity.getApplicationContext()).runTrigger();

        // Polls once a second until Wi-Fi reports enabled, for at most 10 seconds, so a refused
        // change still ends the task and closes the dialog.
        int tried = 0;
        do {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while (!DeviceSettings.isWifiEnabled(activity) && ++tried < 10);

        return null;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = activity.showProgressDialog(activity
                .getString(R.string.turn_on_wifi_prompt));

        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onWifiOnDone(result);
    }

    /**
     * The on text and start image are set even when the 10 tries ran out with Wi-Fi still not
     * enabled.
     */
    protected void onWifiOnDone(Boolean result) {
        activity.dismissProgressDialog(progressDialog);

        super.onPostExecute(result);
        activity.appVersionText.setText(R.string.on);
        activity.systemAppButton.setImageResource(R.drawable.optimize_status_setting_start_image);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
