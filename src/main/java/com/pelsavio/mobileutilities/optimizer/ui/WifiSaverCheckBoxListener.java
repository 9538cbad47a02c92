/*
 * Writes the checkbox's new state as the smart Wi-Fi setting of the model manager, then sets the
 * activity's autoSaveEnabled flag whichever state was chosen.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;
import android.widget.CheckBox;

import com.pelsavio.mobileutilities.optimizer.mode.BatteryModelManager;

class WifiSaverCheckBoxListener implements View.OnClickListener {
    final WifiSaverActivity activity;

    WifiSaverCheckBoxListener(WifiSaverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CheckBox cb = (CheckBox) v;
        // A CheckBox toggles before onClick runs, so isChecked holds the state after the click.
        if (cb.isChecked()) {
            BatteryModelManager.getInstance(activity.getApplicationContext())
                    .getModelManager().setSmartWifiEnabled(true);
        } else {
            BatteryModelManager.getInstance(activity.getApplicationContext())
                    .getModelManager().setSmartWifiEnabled(false);
        }
        this.activity.autoSaveEnabled = true;
    }
}
