/*
 * On click, starts ProcessManagerActivity from the approved apps activity, doing the same work as
 * OpenProcessManagerClickListener.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.Intent;
import android.view.View;

class ProcessManagerShortcutListener implements View.OnClickListener {
    final ApprovedAppsActivity activity;

    ProcessManagerShortcutListener(ApprovedAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, ProcessManagerActivity.class);
        activity.startActivity(intent);
    }
}
