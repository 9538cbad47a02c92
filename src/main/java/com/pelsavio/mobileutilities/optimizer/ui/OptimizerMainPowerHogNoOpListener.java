/*
 * Dialog button handler with an empty body; the power hog activity is left unchanged, so the
 * dialog's own behavior is the only effect.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class OptimizerMainPowerHogNoOpListener implements DialogInterface.OnClickListener {
    final OptimizerMainPowerHogActivity activity;
    
    OptimizerMainPowerHogNoOpListener(OptimizerMainPowerHogActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        
    }
}
