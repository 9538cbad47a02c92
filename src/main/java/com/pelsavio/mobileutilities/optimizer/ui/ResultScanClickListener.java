/*
 * Rescan button handler. It shows the rescan dialog, then starts an asynchronous scan of the
 * current package, and the score returns through ResultScanRankCallback.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

import com.pelsavio.mobileutilities.optimizer.marsalert.business.MarsScanManager;

class ResultScanClickListener implements View.OnClickListener {
	
	final MarsAlertResultActivity activity;

	ResultScanClickListener(MarsAlertResultActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showRescanDialog();
		MarsScanManager.scanPackageAsync(activity.getApplicationContext(), activity.packageName,
				new ResultScanRankCallback(this));
	}
}
