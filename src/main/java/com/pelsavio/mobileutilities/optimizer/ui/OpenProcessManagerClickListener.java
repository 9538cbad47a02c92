/*
 * On click, starts ProcessManagerActivity from the approved apps activity with an explicit intent
 * and no extra flags or data.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.Intent;
import android.view.View;

class OpenProcessManagerClickListener implements View.OnClickListener {
    final ApprovedAppsActivity activity;

    OpenProcessManagerClickListener(ApprovedAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, ProcessManagerActivity.class);
        activity.startActivity(intent);
    }
}
