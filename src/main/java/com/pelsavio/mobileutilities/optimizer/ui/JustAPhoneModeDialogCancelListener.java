/*
 * Cancel button of the manual setup dialog. It closes the dialog and finishes the activity without
 * opening any settings screen.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class JustAPhoneModeDialogCancelListener implements View.OnClickListener {
	
	final JustAPhoneModeActivity activity;

	JustAPhoneModeDialogCancelListener(JustAPhoneModeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
		activity.finish();
	}

}
