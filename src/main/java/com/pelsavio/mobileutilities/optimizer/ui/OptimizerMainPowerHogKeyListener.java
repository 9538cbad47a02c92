/*
 * Finishes the power hog activity when the Search key reaches its dialog; returning false leaves
 * every key, Search included, to the dialog's own handling.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class OptimizerMainPowerHogKeyListener implements DialogInterface.OnKeyListener {
    final OptimizerMainPowerHogActivity activity;
    
    OptimizerMainPowerHogKeyListener(OptimizerMainPowerHogActivity activity) {
        this.activity = activity;
    }
    
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            activity.finish();
        }
        
        return false;
    }

}
