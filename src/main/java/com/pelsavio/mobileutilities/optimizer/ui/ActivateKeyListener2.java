/*
 * Closes the activation activity when its dialog gets the Back or Search key, and consumes that
 * key so the dialog does not also handle it.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ActivateKeyListener2 implements DialogInterface.OnKeyListener {
    final ActivateActivity activity;

    ActivateKeyListener2(ActivateActivity activity) {
        this.activity = activity;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean ret = false;

        // Both the press and the release of either key match here.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                || (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH))
        {
            activity.finish();
            ret = true;
        }
        return ret;
    }
}
