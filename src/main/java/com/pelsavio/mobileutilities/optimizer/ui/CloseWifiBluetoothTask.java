package com.pelsavio.mobileutilities.optimizer.ui;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.BluetoothTrigger;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.WifiTrigger;
import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;
import com.pelsavio.mobileutilities.optimizer.task.WifiSettings;

/**
 * Turns off Bluetooth and Wi-Fi in the background behind a progress dialog, then refreshes the
 * process list once both radios read as off.
 */
class CloseWifiBluetoothTask extends AsyncTask<Void, Void, Boolean> implements Handler.Callback {
    
    final OptimizerMainPowerHogActivity activity;
    
    CloseWifiBluetoothTask(OptimizerMainPowerHogActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        // Bluetooth is asked to turn off before Wi-Fi; the wait below ends when both are off, or
        // after its time limit.
        new BluetoothTrigger(activity.getApplicationContext()).runTrigger();
        
        // Calls setCloser(4) on the shared WifiSettings before the Wi-Fi trigger runs, so that
        // state is in place when the trigger fires.
        WifiSettings.getInstance().setCloser(4);
        new WifiTrigger(activity.getApplicationContext()).runTrigger();

        // Poll until both Wi-Fi and Bluetooth are off
        int tried = 0;
        do {
            try {
                // Checks once a second for at most 10 seconds, so a radio that never reports off
                // still ends the wait.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while (((!DeviceSettings.isWifiDisabled(activity.getApplicationContext()))
                || (!DeviceSettings.isBluetoothOff())) && ++tried < 10);
        // The result is null, and onPostExecute does not read it.
        return null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void onPreExecute() {
        // The dialog is shown on the UI thread before doInBackground starts and is hidden in
        // onPostExecute.
        activity.showProgressDialog(activity.getString(R.string.turn_off_all_setting_prompt));

        super.onPreExecute();
    }

    protected void onPostExecute(Boolean result) {
        // The adapter may not exist yet, so refreshing the list is skipped and only logged.
        if (null != activity.topAppsAdapter) {
            activity.topAppsAdapter.notifyDataSetChanged();
        } else {
            Log.d(OptimizerMainPowerHogActivity.TAG,
                    "CloseWifiBluetoothTask: there's no list adapter");
        }
        activity.dismissProgressDialog();

        super.onPostExecute(result);
    }
}
