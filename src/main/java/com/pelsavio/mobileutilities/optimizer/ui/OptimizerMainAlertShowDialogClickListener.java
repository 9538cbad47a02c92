/*
 * Shows the alert activity's managed dialog 1001 on click; onCreateDialog builds it on first use
 * and later calls reuse it.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class OptimizerMainAlertShowDialogClickListener implements View.OnClickListener {
    final OptimizerMainAlertActivity activity;

    OptimizerMainAlertShowDialogClickListener(OptimizerMainAlertActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.showDialog(1001);
    }
}
