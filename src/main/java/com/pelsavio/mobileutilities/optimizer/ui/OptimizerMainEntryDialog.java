/*
 * Dialog for the main entry screen that marks what's-new as checked when closed with Back, and
 * clears the entry's whatsNewShown flag each time it stops.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.Dialog;
import android.content.Context;

import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;

class OptimizerMainEntryDialog extends Dialog {
    final OptimizerMainEntry entry;
    
    OptimizerMainEntryDialog(OptimizerMainEntry entry, Context ctx) {
        super(ctx);
        this.entry = entry;
    }

    public void onBackPressed() {
        AppPreferences.setWhatsNewChecked(true);
        super.onBackPressed();
    }

    protected void onStop() {
        // Runs on every stop, including dismissal by a button, so the flag is reset however the
        // dialog closes.
        entry.whatsNewShown = false;
        super.onStop();
    }    
}
