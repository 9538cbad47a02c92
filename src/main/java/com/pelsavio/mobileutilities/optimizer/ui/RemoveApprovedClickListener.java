package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

/**
 * Asks for confirmation before removal: dialog 1 is shown only when at least one item is checked,
 * and a click with none checked does nothing.
 */
class RemoveApprovedClickListener implements View.OnClickListener {
    final ApprovedAppsActivity activity;

    RemoveApprovedClickListener(ApprovedAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int count = activity.adapter.getCheckedCount();
        if (count != 0) {
            activity.showDialog(1);
        }
    }
}
