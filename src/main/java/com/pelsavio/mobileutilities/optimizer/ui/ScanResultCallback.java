/*
 * Callback that reports one app's scan result as a drain type with CPU and Wi-Fi values.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import com.pelsavio.mobileutilities.optimizer.powerhog.business.DrainType;

interface ScanResultCallback {
	void onAppResult(final DrainType type, final float cpu, final float wifi);
}
