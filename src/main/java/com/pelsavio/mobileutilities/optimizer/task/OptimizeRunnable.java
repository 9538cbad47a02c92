/*
 * Runs one optimization pass on a worker thread. It posts what 1001 to the handler, asks the
 * battery model's current power model for its OptimizeRecord, then posts what 1002 carrying that
 * record. With a null handler the status is still computed, but nothing is reported.
 */
package com.pelsavio.mobileutilities.optimizer.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pelsavio.mobileutilities.optimizer.mode.BatteryModelManager;

final class
        OptimizeRunnable
        implements Runnable {

    final Handler handler;
    final Context context;

    OptimizeRunnable(Handler handler, final Context context) {
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void run() {
        // 1001: started, 1002: finished with the resulting record
        Message message = Message.obtain(null, 1001);
        if (this.handler != null) {
            this.handler.sendMessage(message);
        }

        OptimizeRecord optimizeRecord = BatteryModelManager.getInstance(this.context).getPowerModel().getStatus();
        message = Message.obtain(null, 1002);
        message.obj = optimizeRecord;
        if (this.handler != null) {
            this.handler.sendMessage(message);
        }
    }

}
