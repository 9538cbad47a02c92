/*
 * Saves the typed fake server URL to TestPreferences, untrimmed and possibly empty, then refreshes
 * the license and server info on the test screen.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.pelsavio.mobileutilities.optimizer.settings.TestPreferences;

class SaveTextClickListener implements DialogInterface.OnClickListener {
    final EditText text;
    final Seeting4TestActivity activity;

    SaveTextClickListener(Seeting4TestActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TestPreferences.setFakeWseUrl(text.getText().toString());
        // Both refreshes follow the write, license info first and then server info.
        activity.refreshLicenseInfo();
        activity.refreshServerInfo();
    }
}
