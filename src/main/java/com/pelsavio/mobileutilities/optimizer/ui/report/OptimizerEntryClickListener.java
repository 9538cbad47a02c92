/*
 * Opens the optimizer main entry by passing 2 to OptimizerMainEntry.createTabIntent;
 * updateActionButton uses this listener for license type 2.
 */
package com.pelsavio.mobileutilities.optimizer.ui.report;

import android.content.Intent;
import android.view.View;

import com.pelsavio.mobileutilities.optimizer.ui.OptimizerMainEntry;

class OptimizerEntryClickListener implements View.OnClickListener{
	final SavingReportActivity reportActivity;

	OptimizerEntryClickListener(SavingReportActivity _reportActivity) {
		reportActivity = _reportActivity;
	}

	public void onClick(View v) {
		Intent intent = OptimizerMainEntry.createTabIntent(reportActivity.getApplicationContext(), 2);
		reportActivity.startActivity(intent);
	}
}
