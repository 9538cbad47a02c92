/*
 * Shows the wifi reminder when wifi turns on during a scheduled mode. ModeController registers it
 * for WIFI_STATE_CHANGED_ACTION, and it reads that controller's settings.
 */
package com.pelsavio.mobileutilities.optimizer.runtime.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.pelsavio.mobileutilities.optimizer.task.WifiSettings;

class WifiStateReceiver extends BroadcastReceiver {
	final ModeController controller;
	WifiStateReceiver(ModeController controller) {
		this.controller = controller;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		// The application context goes to showWifiReminder, which is why that method sets
		// NEW_TASK.
		Context ctx = context.getApplicationContext();
		String action = intent.getAction();
		if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
			// A missing state extra defaults to UNKNOWN. Only ENABLED acts, and only while both
			// the turn-off-wifi setting and the reminder flag are on.
			switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
					WifiManager.WIFI_STATE_UNKNOWN)) {
			case WifiManager.WIFI_STATE_ENABLED:
				if (controller.settings.isTurnOffWifi()
						&& WifiSettings.getInstance().getReminder()) {
					controller.showWifiReminder(ctx);
				}
				break;
				
			}
		}
	}
}
