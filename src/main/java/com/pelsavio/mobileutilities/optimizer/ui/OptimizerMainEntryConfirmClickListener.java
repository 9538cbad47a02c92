/*
 * Confirm button of dialog 1003: starts a manual scan through MarsScanManager with the application
 * context and a null second argument, then closes the dialog.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

import com.pelsavio.mobileutilities.optimizer.marsalert.business.MarsScanManager;

class OptimizerMainEntryConfirmClickListener implements View.OnClickListener {
    final OptimizerMainEntry entry;
    
    OptimizerMainEntryConfirmClickListener(OptimizerMainEntry entry) {
        this.entry = entry;
    }

    public void onClick(View view) {
        MarsScanManager.startManualScan(entry.getApplicationContext(), null);
        // dismissDialog throws if this activity never showed dialog 1003.
        entry.dismissDialog(1003);
    }
}
