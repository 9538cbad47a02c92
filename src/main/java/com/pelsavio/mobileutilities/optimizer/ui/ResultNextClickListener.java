/*
 * Next button handler that shows the following record page through the activity.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class ResultNextClickListener implements View.OnClickListener {

	final MarsAlertResultActivity activity;

	ResultNextClickListener(MarsAlertResultActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showNextPage();
	}

}
