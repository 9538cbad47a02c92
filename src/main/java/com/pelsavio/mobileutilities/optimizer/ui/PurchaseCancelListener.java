/*
 * Finishes PurchaseActivity when the dialog it listens on is cancelled, so cancelling closes the
 * screen as well as the dialog.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class PurchaseCancelListener implements DialogInterface.OnCancelListener {
	final PurchaseActivity activity;
	
	PurchaseCancelListener(PurchaseActivity activity) {
		this.activity = activity;
	}	
	
	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}

}
