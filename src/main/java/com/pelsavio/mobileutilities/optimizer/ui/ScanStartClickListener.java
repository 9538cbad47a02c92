/*
 * Starts a manual power-hog scan when clicked. MarsScanManager receives activity.scanCallback to
 * report through, the activity is put into its scanning state, and the start is recorded as a
 * tracked event with value 1.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

import com.pelsavio.mobileutilities.common.tracker.EventTracker;
import com.pelsavio.mobileutilities.optimizer.marsalert.business.MarsScanManager;

class ScanStartClickListener implements View.OnClickListener {
	final PowerHogAppScanActivity activity;

	ScanStartClickListener(PowerHogAppScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MarsScanManager.startManualScan(activity.getApplicationContext(),
				activity.scanCallback);
		// ScanHandler clears this state again when it receives a SCANNED message.
		activity.setScanning(true);
		EventTracker.trackEvent(
				activity.getApplicationContext(),
				EventTracker.POWER_HOG_SCAN_ID,
				"Start power hog manual scan",
				"Start power hog manual scan", 1);
	}
}
