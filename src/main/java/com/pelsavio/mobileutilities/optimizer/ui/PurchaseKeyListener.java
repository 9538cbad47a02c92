/*
 * Finishes PurchaseActivity when the search key reaches its dialog; it always returns false, so no
 * key event is consumed and default handling still runs.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PurchaseKeyListener implements DialogInterface.OnKeyListener {
	final PurchaseActivity activity;
	
	PurchaseKeyListener(PurchaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			activity.finish();
		}
		return false;
	}

}
