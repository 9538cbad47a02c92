/*
 * Click handler that reruns PurchaseActivity's onActivateClicked flow when tapped, ignoring which
 * view was clicked.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class PurchaseRetryClickListener implements View.OnClickListener {
	final PurchaseActivity activity;
	
	PurchaseRetryClickListener(PurchaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0) {
		activity.onActivateClicked();
	}		
}
