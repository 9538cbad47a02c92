/*
 * Finishes the settings activity when the search key reaches its dialog; every other key leaves
 * the activity running.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class FinishOnBackKeyListener implements DialogInterface.OnKeyListener {
    final SettingPreferenceActivity activity;

    FinishOnBackKeyListener(SettingPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            activity.finish();
        }
        // Returning false leaves every key, the search key included, unconsumed so the dialog
        // still handles it normally.
        return false;
    }
}
