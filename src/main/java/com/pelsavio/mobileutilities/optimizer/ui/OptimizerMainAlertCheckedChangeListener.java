/*
 * Saves the battery full-charge alert setting from the clicked check box's state; as a click
 * listener it runs after the box has already toggled.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;
import android.widget.CheckBox;

import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;

class OptimizerMainAlertCheckedChangeListener implements View.OnClickListener {
    final OptimizerMainAlertActivity activity;
    
    OptimizerMainAlertCheckedChangeListener(OptimizerMainAlertActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // The cast needs this listener to be set only on a CheckBox.
        AppPreferences.setBatteryFullChargeAlert(((CheckBox)view).isChecked());
    }
}
