/*
 * Turns PMAC outcomes into messages on the manager's handler: success posts what=1 and failure
 * posts what=2. The follow-up step (retryRequest or finishRequest) then runs on the handler's
 * looper thread, not on the thread that delivered the server reply.
 */
package com.pelsavio.mobileutilities.optimizer.pmac;

import android.os.Message;

class PmacCallbackAdapter implements PmacCallback{
    final PmacManager manager;

    PmacCallbackAdapter(PmacManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess() {
        if (manager.handler != null) {
            Message msg = manager.handler.obtainMessage();
            msg.what = 1;
            manager.handler.sendMessage(msg);
        }
    }

    @Override
    public void onFailure() {
        if (manager.handler != null) {
            Message msg = manager.handler.obtainMessage();
            msg.what = 2;
            manager.handler.sendMessage(msg);
        }
    }
}
