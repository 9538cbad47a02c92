/*
 * Turns Bluetooth off when it is on. applyStatus marks bluetooth as started only while Bluetooth
 * is on. runTrigger calls applyStatus before doAction, so the status is recorded before Bluetooth
 * is switched off, and a later restore can find it.
 */
package com.pelsavio.mobileutilities.optimizer.saver.trigger.action;

import android.content.Context;

import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;

public class BluetoothTrigger extends BaseTrigger {
    protected Context context;

    public BluetoothTrigger(Context context) {
        this.context = context;
    }

    @Override
    public void doAction() {
        boolean isBluetoothOn = isBluetoothEnabled();
        if (isBluetoothOn) {
            DeviceSettings.disableBluetooth();
        }
    }

    protected boolean isBluetoothEnabled() {
        return DeviceSettings.isBluetoothOn();
    }

    @Override
    public void applyStatus() {
        boolean isBluetoothOn = isBluetoothEnabled();
        if (isBluetoothOn) {
            TriggerManager.getInstance().setStatus(TriggerManager.bluetoothKey, TriggerStatus.started);
        }
    }
}
