/*
 * Marks the advanced settings as changed before opening dialog 2, so the back button later saves
 * instead of just closing.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class AdvancedJafShowDialog2Listener implements View.OnClickListener {
    final AdvancedJAFActivity activity;

    AdvancedJafShowDialog2Listener(AdvancedJAFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.dirty = true;
        this.activity.showDialog(2);
    }
}
