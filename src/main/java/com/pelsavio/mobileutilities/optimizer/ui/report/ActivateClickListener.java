/*
 * Opens ActivateActivity from the saving report screen, starting it through the report activity so
 * it opens in that activity's task.
 */
package com.pelsavio.mobileutilities.optimizer.ui.report;

import android.content.Intent;
import android.view.View;

import com.pelsavio.mobileutilities.optimizer.ui.ActivateActivity;

class ActivateClickListener implements View.OnClickListener {

	final SavingReportActivity reportActivity;
	ActivateClickListener(SavingReportActivity _reportActivity) {
		reportActivity = _reportActivity;
	}

	public void onClick(View v) {
		reportActivity.startActivity( 
				new Intent(reportActivity.getApplicationContext(), ActivateActivity.class) );
	}
	
}
