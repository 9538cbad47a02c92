/*
 * Dialog button that only dismisses the dialog it belongs to; the stored activity reference is
 * never read.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class MarsAlertCancelListener implements DialogInterface.OnClickListener {

	final MarsAlertListActivity activity;

	MarsAlertCancelListener(MarsAlertListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
