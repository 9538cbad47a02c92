/*
 * Background stop job queued by syncStopMode: it holds the shared partial wake lock around
 * stopModeAndGetResult and discards the returned report.
 */
package com.pelsavio.mobileutilities.optimizer.runtime.core;

import android.os.PowerManager;

class StopModeRunnable implements Runnable {
    final SmartModeManager manager;

    StopModeRunnable(SmartModeManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        PowerManager.WakeLock wakeLock = manager.getWakeLock();
        wakeLock.acquire();
        manager.stopModeAndGetResult();
        wakeLock.release();
    }
}
