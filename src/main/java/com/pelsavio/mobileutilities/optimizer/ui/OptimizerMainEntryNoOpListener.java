/*
 * Dialog button handler with an empty body, so pressing it does nothing beyond the dialog's own
 * default behavior.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class OptimizerMainEntryNoOpListener implements DialogInterface.OnClickListener {
    final OptimizerMainEntry entry;
    
    OptimizerMainEntryNoOpListener(OptimizerMainEntry entry) {
        this.entry = entry;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        
    }
}
