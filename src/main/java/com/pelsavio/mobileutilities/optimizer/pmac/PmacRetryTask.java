/*
 * Worker that waits the manager's back-off delay and resends the PMAC request once. retryDone
 * becomes true only after the send returns. An interrupt during the sleep abandons the retry and
 * clears the request through finishRequest.
 */
package com.pelsavio.mobileutilities.optimizer.pmac;

import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;

class PmacRetryTask implements Runnable {
    final PmacManager manager;
    PmacRetryTask(PmacManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            long retryDelay = manager.getRetryDelay(manager.requestCount - 1);
            if (DebugFlags.debugEnabled) {
                Log.d(PmacManager.LOG_TAG, "requestRetryFromPMACServer thread run, delay:" + retryDelay);
            }

            Thread.sleep(retryDelay);
            manager.sendPmacRequest();

            manager.retryDone = true;
        } catch (InterruptedException e) {
            e.printStackTrace();
            manager.finishRequest();
        }
    }
}
