/*
 * Shared state for the history filter dialog. The selection listener writes selectedIndex as the
 * pending choice, the OK listener reads it, and cancel discards it.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class HistoryDialogHandler {

	final HistoryActivity activity;
	int selectedIndex = 0;

	DialogInterface.OnClickListener selectionListener;
	DialogInterface.OnClickListener okListener;
	DialogInterface.OnClickListener cancelListener;

	HistoryDialogHandler(HistoryActivity activity) {
		super();
		this.activity = activity;
		this.selectionListener = new HistorySelectionListener(this);
		this.okListener = new HistoryConfirmListener(this);
		this.cancelListener = new HistoryCancelListener(this);
		// Starting from the active filter means OK pressed without a new tap leaves the filter
		// unchanged.
		this.selectedIndex = activity.filterType;
	}

}
