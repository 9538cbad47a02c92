/*
 * Previous button handler that shows the preceding record page through the activity.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class ResultPreviousClickListener implements View.OnClickListener {
	
	final MarsAlertResultActivity activity;

	ResultPreviousClickListener(MarsAlertResultActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showPreviousPage();
	}
}
