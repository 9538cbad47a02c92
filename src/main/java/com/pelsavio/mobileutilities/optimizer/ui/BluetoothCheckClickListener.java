/*
 * Click handler for the Bluetooth checkbox: it sets the dirty flag and stores the box's checked
 * state in bluetoothOff, so a checked box means true.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class BluetoothCheckClickListener implements View.OnClickListener {

    final AdvancedJAFActivity activity;

    BluetoothCheckClickListener(AdvancedJAFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dirty = true;
        activity.bluetoothOff = activity.bluetoothCheck.isChecked();
    }

}
