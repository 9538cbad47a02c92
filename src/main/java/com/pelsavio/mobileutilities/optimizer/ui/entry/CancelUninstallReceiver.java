/*
 * Closes the welcome page when a broadcast with action "cancel_uninstall" arrives and ignores
 * every other action.
 */
package com.pelsavio.mobileutilities.optimizer.ui.entry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CancelUninstallReceiver extends BroadcastReceiver {

	final WelcomePageActivity welcomePage;
	CancelUninstallReceiver( WelcomePageActivity _welcomePage ) {
		super();
		welcomePage = _welcomePage;
	}
	
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Calling equals on the constant keeps an intent with no action from throwing.
		if ("cancel_uninstall".equals(action)) {
			welcomePage.finish();
		}
	}
}
