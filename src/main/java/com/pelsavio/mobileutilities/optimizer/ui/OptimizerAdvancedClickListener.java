/*
 * Click handler that starts AdvancedJAFActivity with an explicit intent built on the application
 * context. The current activity is not finished.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.Intent;
import android.view.View;

class OptimizerAdvancedClickListener implements View.OnClickListener {
	
	final OptimizerMainAlertActivity activity;

	OptimizerAdvancedClickListener(OptimizerMainAlertActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(activity.getApplicationContext(), AdvancedJAFActivity.class);
		activity.startActivity(i);
	}
}
