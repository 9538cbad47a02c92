/*
 * Keeps the checked flag of the item at a fixed position in step with its checkbox and moves the
 * adapter's running count up or down. The position is bound when getView attaches the listener, so
 * a rebound row gets a new listener for its new item.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.widget.CompoundButton;

import com.pelsavio.mobileutilities.optimizer.powerhog.business.BatterySipperExtend;

class WhiteListCheckListener implements CompoundButton.OnCheckedChangeListener {
    final WhiteListAdapter adapter;
    final int position;

    WhiteListCheckListener(WhiteListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton checkbox, boolean isChecked) {
        if (isChecked) {
            ((BatterySipperExtend) adapter.items.get(this.position))
                    .setChecked(true);
            adapter.incrementChecked();
        } else {
            ((BatterySipperExtend) adapter.items.get(this.position))
                    .setChecked(false);
            adapter.decrementChecked();
        }
    }
}
