/*
 * Queued by trackActivityLaunch when a tracked activity stops; on the worker thread it calls a on
 * the tracker object with empty strings and zero.
 */
package com.pelsavio.mobileutilities.common.tracker;

class StartSessionTask implements Runnable {
    final EventTracker tracker;

    StartSessionTask(EventTracker aTracker) {
        tracker = aTracker;
    }

    public void run() {
        tracker.getGaTracker().a("", "", "", 0);
    }
}
