/*
 * Entry points that each start a new thread running one Runnable built from the caller's Handler
 * and Context, then log an event through EventTracker. Each call returns at once, and any results
 * reach the caller only as messages on that Handler. No reference to the thread is kept, so
 * repeated calls start threads that run in parallel.
 */
package com.pelsavio.mobileutilities.optimizer.task;

import android.content.Context;
import android.os.Handler;

import com.pelsavio.mobileutilities.common.tracker.EventTracker;

public class TaskLauncher {

    /**
     * Launch JAF
     *
     * @param context
     * @param handler
     */
    public static void startJaf(final Context context, final Handler handler) {
        // The event below is recorded right after start(), before the job has done any work or
        // reported success.
        Thread thread = new Thread(new OptimizeRunnable(handler, context));
        thread.start();
        EventTracker.trackEvent(context, EventTracker.JUST_A_PHONE_ID, "StartJaf", "Start just-a-phone", 1);
    }

    /**
     * Stop JAF
     *
     * @param context
     * @param handler
     */
    public static void stopJaf(final Context context, final Handler handler) {
        Thread thread = new Thread(new StatusReporter(handler, context));
        thread.start();
        EventTracker.trackEvent(context, EventTracker.JUST_A_PHONE_ID, "StopJaf", "Stop just-a-phone", 1);
    }
    
    /**
     * Optimize
     *
     * @param context
     * @param handler
     */
    public static void optimize(final Context context, final Handler handler) {
        Thread thread = new Thread(new OptimizeRunner(handler, context));
        thread.start();
        EventTracker.trackEvent(context, EventTracker.OPTIMIZING_ID, "Optimize", "Optimizing", 1);
    }
}
