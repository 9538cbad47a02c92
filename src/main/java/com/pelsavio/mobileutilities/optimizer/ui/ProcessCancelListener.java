/*
 * Finishes ProcessManagerActivity when the dialog it listens on is cancelled, for example by the
 * back key, closing the whole screen.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class ProcessCancelListener implements android.content.DialogInterface.OnCancelListener {
	final ProcessManagerActivity activity;
	
	ProcessCancelListener(ProcessManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface arg0) {
		activity.finish();
	}
}
