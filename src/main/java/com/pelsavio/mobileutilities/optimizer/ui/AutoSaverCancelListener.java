/*
 * Handles a dialog button by doing nothing, so the auto saver settings stay as they were when this
 * choice is made.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class AutoSaverCancelListener implements DialogInterface.OnClickListener {
    final AutoSaverActivity activity;

    AutoSaverCancelListener(AutoSaverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
