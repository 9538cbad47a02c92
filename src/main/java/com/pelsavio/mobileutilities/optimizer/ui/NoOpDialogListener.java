/*
 * Dialog button handler for PurchaseActivity that takes no action of its own and ignores both the
 * dialog and the button index.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
	final PurchaseActivity activity;
	
	NoOpDialogListener(PurchaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Do nothing
	}
}
