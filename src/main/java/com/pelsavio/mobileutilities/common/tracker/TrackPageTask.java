/*
 * Records a page view on the worker thread. With sessionStart set it first opens a session on both
 * backends. The page name is resolved through pageNames when the task runs, and the same path goes
 * to both backends, e.g. "HistoryDetailsActivity" becomes "/Main/OptimizeHistoryDetails".
 */
package com.pelsavio.mobileutilities.common.tracker;

import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;

class TrackPageTask implements Runnable {
    final String pageName;
    final boolean sessionStart;
    final EventTracker tracker;

    TrackPageTask(EventTracker aTracker, boolean aSessionStart, String aPageName) {
        tracker = aTracker;
        sessionStart = aSessionStart;
        pageName = aPageName;
    }

    public void run() {
	if(sessionStart) {
	    if(DebugFlags.debugEnabled)
		Log.d(EventTracker.LOG_TAG,"start a session in track activity");
	    tracker.getGaTracker().a(EventTracker.trackingId, tracker.sessionTimeout, EventTracker.appContext);
            tracker.getDispatcher().startSession(EventTracker.packageName, tracker.sessionTimeout, EventTracker.appContext);
	    // With page tracking off, this call with empty strings and zero is sent in place of the
	    // page view and is the only record of the session start.
	    if(!tracker.pageTrackingEnabled){
                tracker.getGaTracker().a("", "", "", 0);
            }
	}
	if (tracker.pageTrackingEnabled){
            String resolvedPage = EventTracker.resolvePageName(pageName);
            tracker.getGaTracker().a(resolvedPage);
            tracker.getDispatcher().trackPageView(resolvedPage);
            
            if(EventTracker.debugEnabled == true)
		Log.v(EventTracker.LOG_TAG, "In Page, pagename = " + resolvedPage);
         }
    }
}
