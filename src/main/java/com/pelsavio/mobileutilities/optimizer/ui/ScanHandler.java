/*
 * Ends PowerHogAppScanActivity's scanning state when a SCANNED message arrives, on the thread that
 * owns this handler; it ignores every other code.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.os.Handler;
import android.os.Message;

class ScanHandler extends Handler {
	
	/**
	 * PowerHogScanListener sends this code.
	 */
	static final int SCANNED = 100;
	
	final PowerHogAppScanActivity activity;

	ScanHandler(PowerHogAppScanActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case SCANNED:
			activity.setScanning(false);
			break;
		default:
			break;
		}
	}
}
