/*
 * Dialog key handler that closes the activation activity when the search or back key reaches the
 * dialog, and consumes that key.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ActivateKeyListener implements DialogInterface.OnKeyListener {

	final ActivateActivity activity;

	ActivateKeyListener(ActivateActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		int eventCode = event.getKeyCode();
		boolean handled = false;

		// Any other key returns false, so the dialog keeps its default handling for it.
		if (eventCode == KeyEvent.KEYCODE_SEARCH || eventCode == KeyEvent.KEYCODE_BACK) {
			activity.finish();
			return true;
		}
		return handled;
	}
}
