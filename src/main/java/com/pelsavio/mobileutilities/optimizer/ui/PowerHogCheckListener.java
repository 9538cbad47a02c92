/*
 * Saves the app reputation alert preference from a checkbox click; the view must be a CheckBox,
 * and because a CheckBox toggles before calling its click listener, isChecked gives the new state.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;
import android.widget.CheckBox;

import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;

class PowerHogCheckListener implements View.OnClickListener {
	final PowerHogAppScanActivity activity;

	PowerHogCheckListener(PowerHogAppScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CheckBox cb = (CheckBox) v;
		AppPreferences.setAppReputationAlert(cb.isChecked());
	}
}
