/*
 * Shows managed dialog 5 of the test activity on every click; the activity's onCreateDialog
 * decides what it holds.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {
    final Seeting4TestActivity activity;

    ShowDialogClickListener(Seeting4TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDialog(5);
    }
}
