/*
 * When the dialog this is attached to is cancelled, it finishes the CreateAccount activity instead
 * of leaving the page open behind it.
 */
package com.pelsavio.mobileutilities.optimizer.ui.entry;

import android.content.DialogInterface;

class CreateAccountCancelListener implements DialogInterface.OnCancelListener {
    final CreateAccount activity;

    CreateAccountCancelListener(CreateAccount activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
