/*
 * Forwards a click on a surrounding view to its check box. performClick toggles the box and runs
 * the box's own click listener.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;
import android.widget.CheckBox;

class OptimizerCheckBoxClickListener implements View.OnClickListener {
	
	final OptimizerMainAlertActivity activity;
	final CheckBox checkBox;
	
	OptimizerCheckBoxClickListener(OptimizerMainAlertActivity activity, CheckBox checkBox) {
		super();
		this.activity = activity;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View v) {
		checkBox.performClick();
	}
}
