/*
 * Checked-state listener for one ProcessListAdapter row: it stores the new state on the
 * BatterySipperExtend at its position, recounts the selected entries and posts what 0 (none
 * selected) or 1 (some selected) to the adapter's handler.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.os.Message;
import android.widget.CompoundButton;

import com.pelsavio.mobileutilities.optimizer.powerhog.business.BatterySipperExtend;

class ProcessCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    
    final ProcessListAdapter adapter;

    final int position;

    ProcessCheckChangeListener(ProcessListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            ((BatterySipperExtend)adapter.processes.get(position)).setChecked(true);
        } else {
            ((BatterySipperExtend)adapter.processes.get(position)).setChecked(false);
        }
        // Message 0: nothing selected, 1: at least one item selected
        if ( adapter.countSelected() == 0) {
            // The message is obtained with no target; sendMessage attaches adapter.handler, so it
            // arrives there with what set to 0.
            Message msg = Message.obtain(null, 0);
            adapter.handler.sendMessage(msg);
        } else {
            Message msg = Message.obtain(null, 1);
            adapter.handler.sendMessage(msg);
        }
        
    }

}
