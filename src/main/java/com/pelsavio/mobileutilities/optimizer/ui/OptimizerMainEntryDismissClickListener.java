/*
 * Closes managed dialog 1003 of the main entry screen without starting the scan that the confirm
 * button starts.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class OptimizerMainEntryDismissClickListener implements View.OnClickListener {
    final OptimizerMainEntry entry;
    
    OptimizerMainEntryDismissClickListener(OptimizerMainEntry entry) {
        this.entry = entry;
    }

    public void onClick(View view) {
        entry.dismissDialog(1003);
    }
}
