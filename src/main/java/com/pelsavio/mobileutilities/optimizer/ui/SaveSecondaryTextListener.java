/*
 * Writes the dialog's EditText content, untrimmed and possibly empty, to the AU URL setting when
 * the dialog button is pressed; nothing is refreshed afterwards.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;

class SaveSecondaryTextListener implements DialogInterface.OnClickListener {
    final EditText text;
    final Seeting4TestActivity activity;

    SaveSecondaryTextListener(Seeting4TestActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppPreferences.setAuUrl(text.getText().toString());
    }
}
