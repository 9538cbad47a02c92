/*
 * Click handler that asks PurchaseActivity to show the previous page; the clicked view is ignored.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class PurchaseLoadClickListener implements View.OnClickListener {
	final PurchaseActivity activity;
	
	PurchaseLoadClickListener(PurchaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0) {
		activity.showPreviousPage();
	}
}
