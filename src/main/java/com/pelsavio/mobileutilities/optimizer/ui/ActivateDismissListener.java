/*
 * Dialog button handler that dismisses the dialog and then finishes the owning activation
 * activity, whatever button was pressed.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class ActivateDismissListener implements DialogInterface.OnClickListener {

	final ActivateActivity activity;

	ActivateDismissListener(ActivateActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}

}
