/*
 * Turns Bluetooth off for AppPowerDetailInfoActivity while a progress dialog is shown.
 * onPreExecute opens the dialog on the main thread. doInBackground runs BluetoothTrigger and then
 * waits for the radio to report off. onTurnOffDone closes the dialog and switches the status text
 * and button image to off.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.BluetoothTrigger;
import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;

class BluetoothOffTask extends AsyncTask<Void, Void, Boolean> implements
        Handler.Callback {

    final AppPowerDetailInfoActivity activity;
    ProgressDialog progressDialog = null;


    BluetoothOffTask(AppPowerDetailInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... arg0) {

        new BluetoothTrigger(activity.getApplicationContext()).runTrigger();

        // Polls once a second until Bluetooth reports off, for at most 10 seconds, so a radio that
        // never turns off, or a device without one, still ends the task and closes the dialog.
        int tried = 0;
        do {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while (!DeviceSettings.isBluetoothOff() && ++tried < 10);

        return null;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = activity.showProgressDialog(activity
                .getString(R.string.turn_off_bluetooth_prompt));

        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Boolean result) {

        onTurnOffDone(result);
    }

    protected void onTurnOffDone(Boolean result) {
        // The dialog closes first, and the off text and stop image are then set whether the state
        // check or the 10-try limit ended the loop.
        activity.dismissProgressDialog(progressDialog);

        super.onPostExecute(result);
        activity.appVersionText.setText(R.string.off);
        activity.systemAppButton.setImageResource(R.drawable.optimize_status_setting_stop_image);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false leaves any message to the Handler's own handleMessage.
        return false;
    }
}
