/*
 * Click handler for PowerHogAppScanActivity that forwards the click to appReputationCheckBox, so
 * the checkbox toggles and its own click listener runs.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class ManualScanProxyClickListener implements View.OnClickListener {
	final PowerHogAppScanActivity activity;

	ManualScanProxyClickListener(PowerHogAppScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.appReputationCheckBox.performClick();

	}
}
