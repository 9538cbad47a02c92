/*
 * Finishes the alert activity when the Search key reaches its dialog; it always returns false, so
 * no key is consumed and the dialog's own key handling still runs.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class OptimizerMainAlertKeyListener implements DialogInterface.OnKeyListener {
    final OptimizerMainAlertActivity activity;

    OptimizerMainAlertKeyListener(OptimizerMainAlertActivity activity) {
        this.activity = activity;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            activity.finish();
        }
        return ret;
    }
}
