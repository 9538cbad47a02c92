/*
 * Single worker that takes tasks from EventTracker's taskQueue in first-in order and runs them one
 * at a time, blocking while the queue is empty. An interrupt is logged and the loop goes on; the
 * loop has no exit.
 */
package com.pelsavio.mobileutilities.common.tracker;

import android.util.Log;

class TaskQueueThread extends Thread {
    final EventTracker tracker;

    TaskQueueThread(EventTracker aTracker) {
        // The thread name identifies it in thread dumps.
        super("TrackerThread");
        tracker = aTracker;
    }

    public void run() {
        while (true) {
            try {
                ((Runnable) tracker.taskQueue.take()).run();
            } catch (InterruptedException e) {
                Log.i(EventTracker.LOG_TAG, e.toString());
            }
        }
    }
}
