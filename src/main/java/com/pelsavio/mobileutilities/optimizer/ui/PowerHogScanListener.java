/*
 * Turns scan updates into SCANNED messages on the activity's scanHandler, so ScanHandler processes
 * them on its own thread; without a handler, each update is dropped.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.os.Message;

class PowerHogScanListener implements ScanCallback {
	final PowerHogAppScanActivity activity;

	PowerHogScanListener(PowerHogAppScanActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onScanUpdate() {
		if (activity.scanHandler != null) {
			Message msg = activity.scanHandler.obtainMessage();
			msg.what = ScanHandler.SCANNED;
			activity.scanHandler.sendMessage(msg);
		}
	}
}
