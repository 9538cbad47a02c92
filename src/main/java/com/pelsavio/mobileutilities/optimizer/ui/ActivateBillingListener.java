package com.pelsavio.mobileutilities.optimizer.ui;

import com.pelsavio.mobileutilities.optimizer.billing.util.BillingCallback;

/**
 * Holds the activity but takes no billing callbacks itself.
 */
class ActivateBillingListener implements BillingCallback {
	final ActivateActivity activity;
	
	ActivateBillingListener(ActivateActivity activity) {
		this.activity = activity;
	}

}
