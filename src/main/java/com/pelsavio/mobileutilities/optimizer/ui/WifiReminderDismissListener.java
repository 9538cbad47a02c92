/*
 * Button handler that accepts the Wi-Fi suggestion through the activity, then finishes it.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class WifiReminderDismissListener implements View.OnClickListener {
	
	final JAFScheduleWifiReminderActivity activity;

	WifiReminderDismissListener(JAFScheduleWifiReminderActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.acceptWifiSuggestion();
		activity.finish();
	}
}
