/*
 * OK button of the history filter dialog; it commits the pending selection held by the shared
 * handler.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;

class HistoryConfirmListener implements DialogInterface.OnClickListener {

	final HistoryDialogHandler owner;

	HistoryConfirmListener(HistoryDialogHandler handler) {
		super();
		this.owner = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Saving and re-filtering run only when the choice changed. Confirming the current filter
		// just closes the dialog.
		if (owner.activity.filterType != owner.selectedIndex) {
			owner.activity.filterType = owner.selectedIndex;
			AppPreferences.setHistoryFilterIndex(owner.activity.filterType);
			owner.activity.applyFilter(owner.activity.filterType);
		}
		// dismissDialog keeps the managed dialog cached, while the cancel path removes it.
		owner.activity.dismissDialog(1000);
	}

}
