/*
 * Opens the status activity's go-premium popup on every click of its view, whichever view was
 * clicked.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class InfoClickListener implements View.OnClickListener {
    final OptimizerMainStatusActivity activity;

    InfoClickListener(OptimizerMainStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showGoPremiumPopup();
    }
}
