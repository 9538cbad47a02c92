/*
 * Stores the tapped list position as the handler's pending filter index; nothing is saved until OK
 * is pressed.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class HistorySelectionListener implements DialogInterface.OnClickListener {

	final HistoryDialogHandler owner;

	HistorySelectionListener(HistoryDialogHandler handler) {
		super();
		this.owner = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.selectedIndex = which;
	}

}
