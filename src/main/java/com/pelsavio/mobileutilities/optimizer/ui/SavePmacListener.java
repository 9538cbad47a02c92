/*
 * Saves the PMAC URL typed into the dialog's EditText, then starts the PmacManager service with
 * false and dispatches a "PMAC" task.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;
import com.pelsavio.mobileutilities.optimizer.pmac.PmacManager;

class SavePmacListener implements DialogInterface.OnClickListener {
    final EditText text;
    final Seeting4TestActivity activity;

    SavePmacListener(Seeting4TestActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text is stored as typed, empty or untrimmed included, and before the service start
        // and dispatch.
        AppPreferences.setPmacUrl(text.getText().toString());
        PmacManager.getInstance(activity.getApplicationContext()).startService(false);
        PmacManager.getInstance(activity.getApplicationContext()).dispatchTask("PMAC");
    }
}
