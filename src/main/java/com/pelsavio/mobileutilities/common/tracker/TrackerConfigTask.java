/*
 * Queued by getGaTracker right after it creates the tracker object; on the worker thread it passes
 * debugEnabled, anonymizeIp, eventLimit and storeLocally to it through b, c, b and a.
 */
package com.pelsavio.mobileutilities.common.tracker;

class TrackerConfigTask implements Runnable {
    final EventTracker tracker;

    TrackerConfigTask(EventTracker aTracker) {
        tracker = aTracker;
    }

    public void run() {
        // Reads the gaTracker field directly; getGaTracker sets it before queuing this task, and
        // calling getGaTracker here is not needed.
        tracker.gaTracker.b(EventTracker.debugEnabled);
        tracker.gaTracker.c(tracker.anonymizeIp);
        tracker.gaTracker.b(tracker.eventLimit);
        tracker.gaTracker.a(tracker.storeLocally);
    }
}
