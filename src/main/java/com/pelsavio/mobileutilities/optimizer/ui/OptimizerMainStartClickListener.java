/*
 * Click handler that passes the press to the activity's onActivateClicked; the clicked view is not
 * read.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class OptimizerMainStartClickListener implements View.OnClickListener {
	
	final OptimizerMainAlertActivity activity;

	OptimizerMainStartClickListener(OptimizerMainAlertActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onActivateClicked();
	}
}
