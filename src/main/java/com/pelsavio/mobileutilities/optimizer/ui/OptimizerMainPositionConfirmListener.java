/*
 * Confirm button of the low battery alert dialog. It commits the position and threshold chosen
 * through OptimizerMainPositionSelectListener.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.optimizer.mode.BatteryModelManager;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;

class OptimizerMainPositionConfirmListener implements DialogInterface.OnClickListener {
	
	final OptimizerMainAlertActivity activity;

	OptimizerMainPositionConfirmListener(OptimizerMainAlertActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// alertCount is the static pending list position. Copying it into the static
		// defaultThreshold makes it the confirmed position.
		OptimizerMainAlertActivity.defaultThreshold = OptimizerMainAlertActivity.alertCount;
		if(DebugFlags.debugEnabled)
			Log.d("mLowPowerAlertPostion", String.valueOf(OptimizerMainAlertActivity.defaultThreshold));
		// Both preferences are written before refresh is called, and the low battery text is
		// updated last, after the stored values hold the new choice.
		AppPreferences.setLowPowerAlertPosition(OptimizerMainAlertActivity.defaultThreshold);
		AppPreferences.setLowBatteryAlertThreshold(activity.batteryThreshold);
		BatteryModelManager.getInstance(activity.getApplicationContext()).refresh();
		
		activity.updateLowBatteryText();
	}
}
