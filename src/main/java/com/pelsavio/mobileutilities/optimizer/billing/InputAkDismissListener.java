/*
 * Handles the error dialog's OK button by dismissing the dialog only, so InputAKActivity stays
 * open for another attempt.
 */
package com.pelsavio.mobileutilities.optimizer.billing;

import android.content.DialogInterface;

class InputAkDismissListener implements DialogInterface.OnClickListener {
    final InputAKActivity activity;

    InputAkDismissListener(InputAKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
