/*
 * Button handler that closes the Wi-Fi reminder through dismissWithoutAction, then finishes the
 * activity.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class WifiReminderConfirmListener implements View.OnClickListener {

	final JAFScheduleWifiReminderActivity activity;

	WifiReminderConfirmListener(JAFScheduleWifiReminderActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissWithoutAction();
		activity.finish();
	}
}
