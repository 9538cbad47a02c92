/*
 * Dialog button that only dismisses the dialog, leaving activity state untouched; the activity
 * field is never read.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class MarsAlertDismissListener implements DialogInterface.OnClickListener {

	final MarsAlertListActivity activity;

	MarsAlertDismissListener(MarsAlertListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
