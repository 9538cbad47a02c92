/*
 * Finishes the welcome page whenever the dialog it is attached to is cancelled, for example by
 * back.
 */
package com.pelsavio.mobileutilities.optimizer.ui.entry;

import android.content.DialogInterface;

class WelcomePageCancelListener implements DialogInterface.OnCancelListener {

	final WelcomePageActivity welcomePage;
	WelcomePageCancelListener(WelcomePageActivity _welcomePage) {
		welcomePage = _welcomePage;
	}
	
	public void onCancel(DialogInterface dialog) {
		welcomePage.finish();
	}
	
}
