/*
 * Saves the drain alert setting from the clicked check box. A CheckBox toggles itself before its
 * click listener runs, so isChecked gives the new state.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;
import android.widget.CheckBox;

import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;

class OptimizerAlertCheckListener implements View.OnClickListener {
	
	final OptimizerMainAlertActivity activity;

	OptimizerAlertCheckListener(OptimizerMainAlertActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CheckBox cb = (CheckBox) v;
		AppPreferences.setDrainAlert(cb.isChecked());
	}
}
