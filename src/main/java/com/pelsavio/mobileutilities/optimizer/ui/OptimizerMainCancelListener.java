/*
 * Dialog button that only dismisses the dialog; the activity field is kept but never read.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class OptimizerMainCancelListener implements DialogInterface.OnClickListener {
	
	final OptimizerMainAlertActivity activity;

	OptimizerMainCancelListener(OptimizerMainAlertActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
