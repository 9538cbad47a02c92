/*
 * Dialog button handler that does nothing when pressed and leaves the standby activity untouched.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class StandbyIgnoreDialogListener implements DialogInterface.OnClickListener{
    final StandbySaverActivity activity;
    
    StandbyIgnoreDialogListener(StandbySaverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
