/*
 * Routes the ActionManager's start and stop callbacks to SmartModeManager, which queues each on
 * its single background thread.
 */
package com.pelsavio.mobileutilities.optimizer.runtime.core;

class ModeManagerListener implements RuntimeListener {
    final SmartModeManager manager;

    ModeManagerListener(SmartModeManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStart() {
        manager.syncStartMode();
    }

    @Override
    public void onStop() {
        manager.syncStopMode();
    }
}
