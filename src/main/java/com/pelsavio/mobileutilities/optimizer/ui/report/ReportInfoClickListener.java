/*
 * Opens the report's detail popup anchored on withLongevityPowerIcon, whose screen position
 * decides where showDetailPopup places it.
 */
package com.pelsavio.mobileutilities.optimizer.ui.report;

import android.view.View;

class ReportInfoClickListener implements View.OnClickListener {

	final SavingReportActivity reportActivity;	
	ReportInfoClickListener(SavingReportActivity _reportActivity) {
		reportActivity = _reportActivity;
	}

	public void onClick(View view) {
		reportActivity.showDetailPopup( reportActivity.withLongevityPowerIcon );
	} 
}
