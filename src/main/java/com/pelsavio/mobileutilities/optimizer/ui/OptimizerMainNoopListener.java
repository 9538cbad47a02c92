/*
 * Button handler with an empty body, for a dialog button that needs a listener but no action.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class OptimizerMainNoopListener implements DialogInterface.OnClickListener {
	
	final OptimizerMainAlertActivity activity;

	OptimizerMainNoopListener(OptimizerMainAlertActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
