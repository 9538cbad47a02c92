/*
 * Turns Wi-Fi off for AppPowerDetailInfoActivity while a progress dialog is shown. onPreExecute
 * opens the dialog on the main thread. doInBackground passes 4 to WifiSettings.setCloser, runs
 * WifiTrigger and waits for Wi-Fi to report disabled. onWifiOffDone closes the dialog and sets the
 * off text and stop image.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.WifiTrigger;
import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;
import com.pelsavio.mobileutilities.optimizer.task.WifiSettings;

class WifiOffTask extends AsyncTask<Void, Void, Boolean> implements Handler.Callback {

    final AppPowerDetailInfoActivity activity;
    ProgressDialog progressDialog = null;


    WifiOffTask(AppPowerDetailInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... arg0) {
        WifiSettings.getInstance().setCloser(4);
        new WifiTrigger(activity.getApplicationContext()).runTrigger();

        // Polls once a second until Wi-Fi reports disabled, for at most 10 seconds, so a refused
        // change still ends the task and closes the dialog.
        int tried = 0;
        do {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while (!DeviceSettings.isWifiDisabled(activity) && ++tried < 10);

        return null;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = activity.showProgressDialog(activity
                .getString(R.string.turn_off_wifi_prompt));

        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onWifiOffDone(result);
    }

    /**
     * The off text and stop image are set whichever way the loop ended, including when the 10-try
     * limit ran out.
     */
    protected void onWifiOffDone(Boolean result) {
        activity.dismissProgressDialog(progressDialog);

        super.onPostExecute(result);
        activity.appVersionText.setText(R.string.off);
        activity.systemAppButton.setImageResource(R.drawable.optimize_status_setting_stop_image);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler deal with any message itself.
        return false;
    }
}
