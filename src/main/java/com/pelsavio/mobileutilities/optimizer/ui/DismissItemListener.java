/*
 * Closes the dialog for any item or button index passed as which, so every choice in a list dialog
 * only dismisses it.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class DismissItemListener implements DialogInterface.OnClickListener {
    final SettingPreferenceActivity activity;

    DismissItemListener(SettingPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
