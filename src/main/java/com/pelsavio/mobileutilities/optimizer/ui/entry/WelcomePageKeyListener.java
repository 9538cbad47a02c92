/*
 * Finishes the welcome page when the search key reaches the dialog this listener is attached to.
 */
package com.pelsavio.mobileutilities.optimizer.ui.entry;

import android.content.DialogInterface;
import android.view.KeyEvent;

class WelcomePageKeyListener implements DialogInterface.OnKeyListener {

	final WelcomePageActivity welcomePage;

	WelcomePageKeyListener(WelcomePageActivity _welcomePage) {
		welcomePage = _welcomePage;
	}
	
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			welcomePage.finish();
		}
		// Returning false leaves every key, search included, to the dialog's normal handling.
		return false;
	}
}
