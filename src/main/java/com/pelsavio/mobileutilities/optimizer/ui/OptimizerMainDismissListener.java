/*
 * Dialog button that only dismisses the dialog, leaving every activity value as it was.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class OptimizerMainDismissListener implements DialogInterface.OnClickListener {
	
	final OptimizerMainAlertActivity activity;

	OptimizerMainDismissListener(OptimizerMainAlertActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
