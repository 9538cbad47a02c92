/*
 * Maps three message codes to PurchaseActivity dialogs. Each first dismisses the progress
 * indicator and then shows the dialog with its paired id; any other code is ignored.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.os.Handler;
import android.os.Message;

class PurchaseHandler extends Handler {
	final PurchaseActivity activity;
	
	PurchaseHandler(PurchaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10111:
		{
			activity.dismissProgress();
			activity.showDialog(1011);
			break;
		}
		
		case 10222:
		{
			activity.dismissProgress();
			activity.showDialog(1012);
			break;
		}
		
		case 10333:
		{
			activity.dismissProgress();
			activity.showDialog(1013);
			break;
		}
		
		default:
			break;
		}
	}
}
