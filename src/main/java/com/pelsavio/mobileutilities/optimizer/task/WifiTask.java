/*
 * Turns Wi-Fi off as an optimization step and flags it on the shared record; applyStatus only
 * marks the Wi-Fi trigger started while Wi-Fi is on.
 */
package com.pelsavio.mobileutilities.optimizer.task;

import android.content.Context;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.TriggerManager;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.TriggerStatus;

public class WifiTask extends OptimizeTask {
	private final static String logTag = LogTag.getTag(WifiTask.class);

	public WifiTask(Context context, OptimizeRecord record) {
		super(context, record);
	}

	@Override
	public boolean isAvailable() {
		// Available only while Wi-Fi is reported disabled.
		return DeviceSettings.isWifiDisabled(context);
	}

	@Override
	public int getPriority() {
		return 800;
	}

	@Override
	public void execute() {
		// Runs on every execute, before the Wi-Fi state check and regardless of its result.
		WifiSettings.getInstance().setCloser(6);
		if (isWifiEnabled()) {
			DeviceSettings.disableWifi(context);
			if (DebugFlags.debugEnabled) {
				Log.d(logTag, "Disable wifi.");
			}
			resultCode = 1;
			controller.getFlags().setWifiDisabled(true);
		}
	}

	@Override
	public void applyStatus() {
		if (isWifiEnabled()) {
			TriggerManager.getInstance().setStatus(TriggerManager.wifiKey, TriggerStatus.started);
		}
	}

	protected boolean isWifiEnabled() {
		return DeviceSettings.isWifiEnabled(context);
	}
}
