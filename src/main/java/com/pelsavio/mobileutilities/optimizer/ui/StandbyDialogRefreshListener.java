/*
 * Dialog button handler that calls the standby activity's saveResumeTime on any button press,
 * ignoring which button it was.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class StandbyDialogRefreshListener implements DialogInterface.OnClickListener{
    final StandbySaverActivity activity;
    
    StandbyDialogRefreshListener(StandbySaverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.saveResumeTime();
    }

}
