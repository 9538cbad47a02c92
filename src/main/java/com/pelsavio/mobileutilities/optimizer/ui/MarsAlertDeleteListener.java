/*
 * Confirm button of the sort dialog. It saves the pending sort type chosen through
 * MarsAlertSelectionListener as the preference, then calls onResume so the list is rebuilt with
 * it.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;

class MarsAlertDeleteListener implements DialogInterface.OnClickListener {

	final MarsAlertListActivity activity;

	MarsAlertDeleteListener(MarsAlertListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppPreferences.setMarsAlertSortType(activity.initialSortType);
		activity.onResume();
	}

}
