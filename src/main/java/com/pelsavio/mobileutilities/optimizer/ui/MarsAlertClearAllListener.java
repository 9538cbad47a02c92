/*
 * Clear-all confirmation. It deletes the stored records, empties the in-memory list, then calls
 * onResume so the now empty list is redrawn.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class MarsAlertClearAllListener implements DialogInterface.OnClickListener {

	final MarsAlertListActivity activity;

	MarsAlertClearAllListener(MarsAlertListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.clearRecords();
		activity.records.clear();
		activity.onResume();
	}

}
