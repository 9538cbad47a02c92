/*
 * Holds one event's values and records them on the worker thread. If it was created while
 * sessionStartPending was set, it first starts a session on both the tracker object and
 * EventDispatcher, using the tracking id, the session timeout and the application context. It then
 * records the same category, action, label and value on both.
 */
package com.pelsavio.mobileutilities.common.tracker;

import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;

class TrackEventTask implements Runnable {
    final String action;
    final String category;
    final String label;
    final boolean sessionStart;
    final EventTracker tracker;
    final int value;

    TrackEventTask(EventTracker aTracker, boolean aSessionStart,
            String aCategory, String anAction, String aLabel, int aValue) {
        tracker = aTracker;
        sessionStart = aSessionStart;
        category = aCategory;
        action = anAction;
        label = aLabel;
        value = aValue;
    }

    public void run() {
	if(sessionStart) {
	    if(DebugFlags.debugEnabled)
		Log.d(EventTracker.LOG_TAG,"start a session in event");
	    // The session start runs before the event in the same task, so nothing else is queued
	    // between them.
	    tracker.getGaTracker().a(EventTracker.trackingId, tracker.sessionTimeout, EventTracker.appContext);
            tracker.getDispatcher().startSession(EventTracker.packageName, tracker.sessionTimeout, EventTracker.appContext);
	}
        tracker.getGaTracker().a(category, action, label, value);
        tracker.getDispatcher().trackEvent(category, action, label, value);
    }
}
