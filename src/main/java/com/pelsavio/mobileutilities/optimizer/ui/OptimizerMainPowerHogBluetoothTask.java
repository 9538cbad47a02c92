/*
 * Runs a Bluetooth switch off the UI thread while a progress dialog is shown. onPreExecute opens
 * the dialog and stores it in progressDialog, doInBackground fires the trigger and polls the
 * device state, and onPostExecute closes that same dialog through the activity.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.BluetoothRestore;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.BluetoothTrigger;
import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;

class OptimizerMainPowerHogBluetoothTask extends AsyncTask<Void, Object, Boolean> {
    /**
     * When true BluetoothTrigger runs and the wait ends once Bluetooth is off; when false
     * BluetoothRestore runs and the wait ends once it is on.
     */
    private boolean enable;
    ProgressDialog progressDialog = null;
    final OptimizerMainPowerHogActivity activity;
    
    public OptimizerMainPowerHogBluetoothTask(OptimizerMainPowerHogActivity activity, boolean enable) {
        this.activity = activity;
        this.enable = enable;
    }
    
    /**
     * The wait loop polls once per second until the device state changes, for at most 10
     * seconds, so a refused change still closes the dialog.
     */
    protected Boolean toggleBluetooth(Void... params) {
        // The pre-increment sits after the state check, so tried only advances while the target
        // state is not yet reached.
        int tried = 0;
        if (enable) {
            new BluetoothTrigger(activity.getApplicationContext()).runTrigger();
            do {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupted sleep is only logged; polling carries on.
                    e.printStackTrace();
                }
            } while (!DeviceSettings.isBluetoothOff() && ++tried < 10);
        } else {
            new BluetoothRestore(activity.getApplicationContext()).runTrigger();
            do {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (!DeviceSettings.isBluetoothOn() && ++tried < 10);
        }
        
        // Always null, so onPostExecute receives null rather than a success flag.
        return null;
    }

    protected void showResult(Boolean result) {
        // Uses the dialog stored by onPreExecute.
        activity.dismissDialog(progressDialog);
        super.onPostExecute(result);
    }

    @Override
    protected Boolean doInBackground(Void[] args) {
        return toggleBluetooth(args);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showResult(result);
    }

    @Override
    protected void onPreExecute() {
        if (this.enable) {
            progressDialog = activity.showProgressDialog(activity.getString(R.string.turn_off_bluetooth_prompt));
        } else {
            progressDialog = activity.showProgressDialog(activity.getString(R.string.turn_on_bluetooth_prompt));
        }
        
        super.onPreExecute();
    }
}
