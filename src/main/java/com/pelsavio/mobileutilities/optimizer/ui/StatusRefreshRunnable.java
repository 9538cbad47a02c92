/*
 * When run, hides and then shows the save-report tip again through the status activity, so the tip
 * is always redisplayed from a hidden state.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

class StatusRefreshRunnable implements Runnable {
    final OptimizerMainStatusActivity activity;

    StatusRefreshRunnable(OptimizerMainStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideSaveReportTip();
        activity.showSaveReportTip();
    }
}
