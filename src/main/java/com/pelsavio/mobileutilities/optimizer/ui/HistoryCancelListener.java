/*
 * Cancel button of history filter dialog 1000. It removes the managed dialog, so the activity must
 * build it again on its next showDialog.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class HistoryCancelListener implements DialogInterface.OnClickListener {

	final HistoryDialogHandler owner;

	HistoryCancelListener(HistoryDialogHandler handler) {
		super();
		this.owner = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.removeDialog(1000);
	}

}
