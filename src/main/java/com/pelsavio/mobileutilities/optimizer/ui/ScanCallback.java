/*
 * Callback with one no-argument method, which PowerHogScanListener implements to signal a scan
 * update.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

public interface ScanCallback {
	void onScanUpdate();
}
