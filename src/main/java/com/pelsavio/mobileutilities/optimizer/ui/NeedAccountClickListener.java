/*
 * Click handler that calls markDismissed on PMACNeedGoogleAccountActivity and then finishes it, so
 * the dismissal is recorded before the screen closes.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class NeedAccountClickListener implements View.OnClickListener {
	final PMACNeedGoogleAccountActivity activity;
	
	NeedAccountClickListener(PMACNeedGoogleAccountActivity activity) {
		this.activity = activity;
	}	 
	
	@Override
	public void onClick(View v) {
		activity.markDismissed();
		activity.finish();
	}
}
