/*
 * Turns Bluetooth on for AppPowerDetailInfoActivity while a progress dialog is shown. The dialog
 * opens on the main thread before the background step runs BluetoothRestore and waits.
 * onBluetoothOnDone closes the dialog and sets the on text and start image.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.BluetoothRestore;
import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;

class BluetoothOnTask extends AsyncTask<Void, Void, Boolean> implements
        Handler.Callback {

    final AppPowerDetailInfoActivity activity;
    ProgressDialog progressDialog = null;

    BluetoothOnTask(AppPowerDetailInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... arg0) {

        new BluetoothRestore(activity.getApplicationContext()).runTrigger();

        // Polls once a second until Bluetooth reports on, or stops if the adapter is off and not turning on.
        do {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while (!DeviceSettings.isBluetoothOn() && !isBluetoothOff());

        return null;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = activity.showProgressDialog(activity
                .getString(R.string.turn_on_bluetooth_prompt));

        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onBluetoothOnDone(result);
    }

    /**
     * The on text and start image are set whichever check ended the loop, including when the
     * adapter is off.
     */
    protected void onBluetoothOnDone(Boolean result) {
        activity.dismissProgressDialog(progressDialog);

        super.onPostExecute(result);
        activity.appVersionText.setText(R.string.on);
        activity.systemAppButton.setImageResource(R.drawable.optimize_status_setting_start_image);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * A missing adapter counts as off, so on a device without Bluetooth the wait ends after the
     * first one-second sleep.
     */
    private static boolean isBluetoothOff() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null || adapter.getState() == BluetoothAdapter.STATE_OFF;
    }
}
