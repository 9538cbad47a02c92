/*
 * Refresh button handler that hands navigation to the activity's routeToNextScreen, the same call
 * the state button makes.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class ResultRefreshClickListener implements View.OnClickListener {
	
	final MarsAlertResultActivity activity;
	
	ResultRefreshClickListener(MarsAlertResultActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.routeToNextScreen();
	}
}
