/*
 * Click handler that finishes PurchaseActivity when its view is tapped; the clicked view itself is
 * not used.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class PurchaseCloseClickListener implements View.OnClickListener {
	final PurchaseActivity activity;
	
	PurchaseCloseClickListener(PurchaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0) {
		activity.finish();
	}
}
