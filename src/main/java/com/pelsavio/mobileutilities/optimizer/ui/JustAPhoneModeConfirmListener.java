/*
 * Confirm button of the manual setup dialog. It closes the dialog, opens the device's data
 * settings screen through DeviceSettings, then finishes the activity.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;

class JustAPhoneModeConfirmListener implements View.OnClickListener {

	final JustAPhoneModeActivity activity;

	JustAPhoneModeConfirmListener(JustAPhoneModeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
		DeviceSettings.openDataSettings(activity);
		activity.finish();
	}
}
