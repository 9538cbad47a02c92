/*
 * Click handler that opens the purchase flow through the activity's openPurchase; the clicked view
 * is not read.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class OptimizerMainSettingsClickListener implements View.OnClickListener {
	
	final OptimizerMainAlertActivity activity;

	OptimizerMainSettingsClickListener(OptimizerMainAlertActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openPurchase();
	}
}
