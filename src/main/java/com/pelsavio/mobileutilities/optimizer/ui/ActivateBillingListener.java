/*
 * Receives billing outcomes for ActivateActivity but takes no action: success, failure and cancel
 * each ignore their result bundle, error code and exception.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.os.Bundle;

import com.pelsavio.mobileutilities.optimizer.billing.BillingCallback;

class ActivateBillingListener implements BillingCallback {
	final ActivateActivity activity;
	
	ActivateBillingListener(ActivateActivity activity) {
		this.activity = activity;
	}

	public void onSuccess(Bundle result) {
	}

	public void onFailure(Bundle result, int errorCode, Exception e) {
	}

	public void onCancel(Bundle result) {
	}

}
