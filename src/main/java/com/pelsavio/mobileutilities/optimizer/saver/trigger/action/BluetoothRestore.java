/*
 * Turns Bluetooth back on, but only when it is off. applyStatus records the bluetooth trigger as
 * stopped in TriggerManager, which keeps the status only while triggers are enabled.
 */
package com.pelsavio.mobileutilities.optimizer.saver.trigger.action;

import android.content.Context;

import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;

public class BluetoothRestore extends BaseTrigger {
    protected Context context;

    public BluetoothRestore(Context context) {
        this.context = context;
    }

    @Override
    public void doAction() {
        boolean isBluetoothOff = DeviceSettings.isBluetoothOff();
        if (isBluetoothOff) {
            DeviceSettings.enableBluetooth();
        }
    }

    @Override
    public void applyStatus() {
        TriggerManager.getInstance().setStatus(
                TriggerManager.bluetoothKey,
                TriggerStatus.stopped);
    }
}
