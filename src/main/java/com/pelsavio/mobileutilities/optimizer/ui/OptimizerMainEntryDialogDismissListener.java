/*
 * Marks what's-new as checked in preferences and then dismisses the given dialog, the same result
 * a Back press gives on OptimizerMainEntryDialog.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.Dialog;
import android.view.View;

import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;

class OptimizerMainEntryDialogDismissListener implements View.OnClickListener {
    final OptimizerMainEntry entry;
    final Dialog dialog;
    
    OptimizerMainEntryDialogDismissListener(OptimizerMainEntry entry, Dialog dialog) {
        this.entry = entry;
        this.dialog = dialog;
    }
    
    public void onClick(View view) {
        AppPreferences.setWhatsNewChecked(true);
        dialog.dismiss();
    }
}
