/*
 * Background start job queued by syncStartMode: it holds the shared partial wake lock around
 * startModeAndGetResult and discards the returned record.
 */
package com.pelsavio.mobileutilities.optimizer.runtime.core;

import android.os.PowerManager;

class StartModeRunnable implements Runnable {
    final SmartModeManager manager;

    StartModeRunnable(SmartModeManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        PowerManager.WakeLock wakeLock = manager.getWakeLock();
        wakeLock.acquire();
        manager.startModeAndGetResult();
        wakeLock.release();
    }
}
