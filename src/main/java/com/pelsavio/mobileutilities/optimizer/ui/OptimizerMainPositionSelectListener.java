/*
 * Records a pending low battery alert choice from the list; OptimizerMainPositionConfirmListener
 * saves it later.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class OptimizerMainPositionSelectListener implements DialogInterface.OnClickListener {
	
	final OptimizerMainAlertActivity activity;

	OptimizerMainPositionSelectListener(OptimizerMainAlertActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Maps the chosen list position to a battery percentage threshold.
		switch (which) {
		case 0:
			activity.batteryThreshold = 0;
			break;
		case 1:
			activity.batteryThreshold = 50;
			break;
		case 2:
			activity.batteryThreshold = 40;
			break;
		case 3:
			activity.batteryThreshold = 30;
			break;
		case 4:
			activity.batteryThreshold = 20;
			break;
		case 5:
			activity.batteryThreshold = 10;
			break;
		case 6:
			activity.batteryThreshold = 5;
			break;
		}
		// The raw position is kept as well. For example, position 3 sets threshold 30 and
		// alertCount 3, while a position above 6 changes only alertCount. alertCount is static, so
		// every instance shares it.
		OptimizerMainAlertActivity.alertCount = which;
	}
}
