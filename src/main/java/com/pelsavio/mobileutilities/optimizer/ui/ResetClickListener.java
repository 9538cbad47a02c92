/*
 * Forwards every click to the test activity's runTestAction, keeping no state of its own.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
    final Seeting4TestActivity activity;

    ResetClickListener(Seeting4TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.runTestAction();
    }
}
