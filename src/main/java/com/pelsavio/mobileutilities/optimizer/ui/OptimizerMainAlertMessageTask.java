/*
 * Runnable that passes the stored text to the alert activity's billingService.handleNotification
 * on whichever thread runs it.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

class OptimizerMainAlertMessageTask implements Runnable {
    final OptimizerMainAlertActivity activity;
    final String text;
    
    OptimizerMainAlertMessageTask(OptimizerMainAlertActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }
    
    public void run() {
        activity.billingService.handleNotification(text);
    }
}
