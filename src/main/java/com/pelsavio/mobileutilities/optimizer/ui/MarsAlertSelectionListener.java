/*
 * Stores the tapped sort option as the pending sort type; it is saved as a preference only when
 * the confirm listener runs.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class MarsAlertSelectionListener implements DialogInterface.OnClickListener {

	final MarsAlertListActivity activity;

	MarsAlertSelectionListener(MarsAlertListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.initialSortType = which;
	}

}
