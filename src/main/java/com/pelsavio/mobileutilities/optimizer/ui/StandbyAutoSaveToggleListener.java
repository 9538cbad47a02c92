/*
 * Checkbox click handler for the standby saver. It copies the box's checked state into the model
 * manager's smart-screen flag, then applies the smart-screen policy.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;
import android.widget.CheckBox;

import com.pelsavio.mobileutilities.optimizer.mode.BatteryModelManager;

class StandbyAutoSaveToggleListener implements View.OnClickListener{
    final StandbySaverActivity activity; 
    
    StandbyAutoSaveToggleListener(StandbySaverActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public void onClick(View v) {
        // The clicked view must be a CheckBox; any other view fails this cast with
        // ClassCastException.
        CheckBox checkbox = (CheckBox)v;
        // isChecked already holds the new state when onClick runs, so a tap that checks the box
        // turns the flag on.
        if (checkbox.isChecked()) {
            BatteryModelManager.getInstance(activity.getApplicationContext()).getModelManager().setSmartScreenEnabled(true);
        } else {
            BatteryModelManager.getInstance(activity.getApplicationContext()).getModelManager().setSmartScreenEnabled(false);
        }
        // Applied at once, as the Wi-Fi saver applies its policy, so the screen-off receiver follows the switch.
        BatteryModelManager.getInstance(activity.getApplicationContext()).getModelManager().applySmartScreenPolicy();
	}

}
