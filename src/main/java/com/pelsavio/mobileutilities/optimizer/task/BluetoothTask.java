/*
 * Turns Bluetooth off when it is on as one optimization step and records that on the shared
 * OptimizeRecord. For trigger setup, applyStatus only marks the Bluetooth trigger started.
 */
package com.pelsavio.mobileutilities.optimizer.task;

import android.content.Context;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.TriggerManager;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.TriggerStatus;

public class BluetoothTask extends OptimizeTask {
	private final static String logTag = LogTag.getTag(BluetoothTask.class);

	public BluetoothTask(Context context, OptimizeRecord record) {
		super(context, record);
	}

	@Override
	public boolean isAvailable() {
		// Reports available only while Bluetooth is off; it calls isBluetoothOff directly rather
		// than the overridable isBluetoothEnabled.
		return DeviceSettings.isBluetoothOff();
	}

	@Override
	public int getPriority() {
		return 800;
	}

	@Override
	public void execute() {
		if (isBluetoothEnabled()) {
			DeviceSettings.disableBluetooth();
			if (DebugFlags.debugEnabled) {
				Log.d(logTag, "Disable blueooth.");
			}

			// resultCode stays 0 when Bluetooth was already off.
			resultCode = 1;
			controller.getFlags().setBluetoothDisabled(true);
		}
	}

	@Override
	public void applyStatus() {
		if (isBluetoothEnabled()) {
			TriggerManager.getInstance().setStatus(TriggerManager.bluetoothKey, TriggerStatus.started);
		}
	}

	protected boolean isBluetoothEnabled() {
		return DeviceSettings.isBluetoothOn();
	}
}
