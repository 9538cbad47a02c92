/*
 * Only dismisses the network-error dialog it was clicked on, leaving the user on Entry to try
 * again.
 */
package com.pelsavio.mobileutilities.optimizer.ui.entry;

import android.content.DialogInterface;

class NetworkErrorDialogListener implements DialogInterface.OnClickListener {
    final Entry entry;

    NetworkErrorDialogListener(Entry entry) {
        this.entry = entry;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
