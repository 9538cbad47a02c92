/*
 * Does nothing on click, giving a dialog button no action of its own beyond the dialog's own
 * behaviour.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class NoOpClickListenerTwo implements DialogInterface.OnClickListener {
    final OptimizerMainStatusActivity activity;
    NoOpClickListenerTwo(OptimizerMainStatusActivity activity) {
        this.activity = activity;
    }
    public void onClick(DialogInterface dialog, int which) {
        // NO-OP
    }
}
