package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

/**
 * Runs once the schedule dialog is showing; its buttons do not exist before that.
 */
class ScheduleDialogShowListener implements DialogInterface.OnShowListener {

    final AdvancedJAFActivity activity;

    ScheduleDialogShowListener(AdvancedJAFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Replace the positive button handler so the dialog stays open on a conflicting schedule
        Button b = activity.scheduleDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // A plain View listener does not close the dialog by itself, so it stays open until the
        // save succeeds.
        b.setOnClickListener(new ScheduleSaveClickListener(this));
    }
}
