/*
 * Handles messages sent to the alert activity's handler: each of three message codes closes the
 * wait dialog first and then opens a matching managed dialog by id.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class OptimizerMainAlertHandler extends android.os.Handler {
    /**
     * Held weakly so queued messages do not keep the activity in memory; if it has been collected,
     * the message is dropped.
     */
    WeakReference activityRef;
    
    OptimizerMainAlertHandler(OptimizerMainAlertActivity activity) {
        this.activityRef = new WeakReference(activity);
    }

    public void handleMessage(Message msg) {
        OptimizerMainAlertActivity activity = (OptimizerMainAlertActivity) activityRef.get();
        if(activity != null) {
            // Codes other than these three are ignored.
            switch (msg.what) {
            case 10111:
                activity.dismissWaitDialog();
                activity.showDialog(1011);
                break;
            case 10333:
                activity.dismissWaitDialog();
                activity.showDialog(1013);
                break;
            case 10222:
                activity.dismissWaitDialog();
                activity.showDialog(1012);
                break;
            }
        }
    }
}
