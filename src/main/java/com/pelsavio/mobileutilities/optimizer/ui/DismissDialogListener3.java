/*
 * Dialog button handler for PurchaseActivity that only dismisses the dialog it is attached to,
 * whatever button was pressed.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class DismissDialogListener3 implements DialogInterface.OnClickListener {
	final PurchaseActivity activity;
	
	DismissDialogListener3(PurchaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
