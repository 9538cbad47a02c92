/*
 * Restores Bluetooth when a phone-only task is cancelled. isRunning reports whether Bluetooth is
 * on, and cancel enables it only when it reads as off, recording that in the shared
 * PhoneOnlyState. applyStatus marks the Bluetooth trigger as stopped in TriggerManager.
 */
package com.pelsavio.mobileutilities.optimizer.phoneonly;

import android.content.Context;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.TriggerManager;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.TriggerStatus;

public class BluetoothAction extends PhoneOnlyTask {
    private static final String TAG = LogTag.getTag(BluetoothAction.class);

    public BluetoothAction(Context context, PhoneOnlyState settings) {
        super(context, settings);
    }

    @Override
    public boolean isRunning() {
        return DeviceSettings.isBluetoothOn();
    }

    @Override
    public void cancel() {
        // The check uses isBluetoothOff, not the negation of isRunning. When Bluetooth is not
        // reported off, nothing is changed.
        if (DeviceSettings.isBluetoothOff()) {
            DeviceSettings.enableBluetooth();
            if(DebugFlags.debugEnabled){
            	Log.d(TAG, "enable bluetooth");
            }
            settings.setBluetooth(true);
            // progress is set to -1 only after Bluetooth was enabled here.
            progress = 0 - 1;
        }
        
    }
    @Override
    public void applyStatus() {
    	TriggerManager.getInstance().setStatus(TriggerManager.bluetoothKey,
    			TriggerStatus.stopped); 
    }

}
