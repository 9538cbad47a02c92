/*
 * Finishes the activity when the dialog gets key code 84, which Android's KeyEvent defines as the
 * search key.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ActivateKeyListener3 implements DialogInterface.OnKeyListener {
    final ActivateActivity activity;

    ActivateKeyListener3(ActivateActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == 84) {
            this.activity.finish();
        }
        // Returning false leaves the key unconsumed, so the dialog still handles it, even after
        // finish is called.
        return false;
    }
}
