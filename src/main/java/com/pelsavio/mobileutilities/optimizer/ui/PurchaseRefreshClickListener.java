/*
 * Click handler that asks PurchaseActivity to show the next page; the clicked view is ignored.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class PurchaseRefreshClickListener implements View.OnClickListener {
	final PurchaseActivity activity;
	
	PurchaseRefreshClickListener(PurchaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0) {
		activity.showNextPage();
	}
}
