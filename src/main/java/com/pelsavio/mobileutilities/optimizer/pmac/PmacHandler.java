/*
 * Handles the codes posted by PmacCallbackAdapter on this handler's looper thread: 1 leads to
 * manager.retryRequest, 2 to manager.finishRequest, and any other code is ignored.
 */
package com.pelsavio.mobileutilities.optimizer.pmac;

import android.os.Handler;
import android.os.Message;

class PmacHandler extends Handler {
    final PmacManager manager;
    PmacHandler(PmacManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {

        switch(msg.what) {
        case 1:
            manager.retryRequest();
            break;
        case 2:
            manager.finishRequest();
            break;
        default:
            break;
        }
    }

}
