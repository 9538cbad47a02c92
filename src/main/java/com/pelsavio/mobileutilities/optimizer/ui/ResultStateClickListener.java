/*
 * State button handler that calls routeToNextScreen, exactly as the refresh button does.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class ResultStateClickListener implements View.OnClickListener {
	
	final MarsAlertResultActivity activity;

	ResultStateClickListener(MarsAlertResultActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.routeToNextScreen();
	}
}
