/*
 * Back button handler. While manual setup is still needed it shows dialog 23 instead of leaving;
 * otherwise it finishes the activity.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class JustAPhoneModeBackListener implements View.OnClickListener {
	
	final JustAPhoneModeActivity activity;

	JustAPhoneModeBackListener(JustAPhoneModeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.needsManualSetup) {
			activity.showDialog(23);
		} else {
			activity.finish();
		}
	}
}
