/*
 * Turns messages posted to the activity's handler into UI steps on the handler's thread: each
 * known what code closes the progress dialog, and three of them then open a matching dialog.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.os.Handler;
import android.os.Message;

class ActivateMessageHandler extends Handler {
    final ActivateActivity activity;

    ActivateMessageHandler(ActivateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes 10111, 10222 and 10333 open dialogs 1011, 1012 and 1013; 10444 only dismisses, and
        // any other code is ignored.
        switch (msg.what) {
        case 10111:
            this.activity.dismissProgressDialog();
            this.activity.showDialogSafely(1011);
            return;
        case 10222:
            this.activity.dismissProgressDialog();
            this.activity.showDialogSafely(1012);
            return;
        case 10333:
            this.activity.dismissProgressDialog();
            this.activity.showDialogSafely(1013);
            return;
        case 10444:
            this.activity.dismissProgressDialog();
            return;

        default:
            return;
        }
    }
}
