/*
 * Sends the user from the report's auto saver button either to the premium popup or to the auto
 * saver screen, depending on the license type.
 */
package com.pelsavio.mobileutilities.optimizer.ui.report;

import android.content.Intent;
import android.view.View;

import com.pelsavio.mobileutilities.optimizer.license.business.LicenseManager;
import com.pelsavio.mobileutilities.optimizer.ui.AutoSaverActivity;

class AutoSaverClickListener implements View.OnClickListener {
	
	final SavingReportActivity reportActivity;
	AutoSaverClickListener(SavingReportActivity _reportActivity) {
		reportActivity = _reportActivity;
	}

	public void onClick(View v) {
		// License type 0 gets the premium popup, and any other type opens AutoSaverActivity.
		if ( LicenseManager.getInstance(reportActivity.getApplicationContext()).getLicenseType() == 0 ) {
			reportActivity.showPremiumPopup();
		} else {
			reportActivity.startActivity( 
					new Intent(reportActivity.getApplicationContext(), AutoSaverActivity.class) );
		}
	} 
}
