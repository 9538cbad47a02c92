/*
 * Collects tracker calls as short text hits in memory, using one shared instance from getInstance.
 * trackEvent and trackPageView format a hit and pass it to add, which trims the list to eventLimit
 * and logs the hit when debug is on. startSession clears the list and records the package name
 * used as the log prefix. getHits hands out a copy.
 */
package com.pelsavio.mobileutilities.common.tracker.dispatch;

import android.content.Context;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.LogTag;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own hit queue beside the analytics SDK: it takes the same calls (session, event, page
 * view) and keeps the hits of the current session, at most eventLimit of them, oldest dropped
 * first. It sends nothing.
 */
public class EventDispatcher {
    private static final String TAG = LogTag.getTag(EventDispatcher.class);
    private static EventDispatcher instance;

    private boolean debug;
    private boolean anonymizeIp;
    /**
     * Zero or a negative value turns the cap off, since add only trims when eventLimit is above
     * zero.
     */
    private int eventLimit = 100;
    private boolean storeLocally;
    private String sessionPackage;
    private final List<String> hits = new ArrayList<String>();

    public static synchronized EventDispatcher getInstance() {
        if (instance == null)
            instance = new EventDispatcher();
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setAnonymizeIp(boolean anonymizeIp) {
        this.anonymizeIp = anonymizeIp;
    }

    public void setEventLimit(int eventLimit) {
        this.eventLimit = eventLimit;
    }

    public void setStoreLocally(boolean storeLocally) {
        this.storeLocally = storeLocally;
    }

    public synchronized void startSession(String packageName, int timeoutSeconds, Context context) {
        sessionPackage = packageName;
        // Hits from the previous session are dropped here.
        hits.clear();
    }

    public void trackEvent(String category, String action, String label, int value) {
        add("event " + category + "/" + action + "/" + label + "/" + value);
    }

    public void trackPageView(String page) {
        add("page " + page);
    }

    public synchronized List<String> getHits() {
        // Returns a copy, so callers can iterate over it while other threads keep adding hits.
        return new ArrayList<String>(hits);
    }

    private synchronized void add(String hit) {
        // At the cap the oldest hit, at index 0, is removed before the new one is appended. With a
        // limit of 3 and hits a, b, c, adding d leaves b, c, d.
        if (eventLimit > 0 && hits.size() >= eventLimit)
            hits.remove(0);
        hits.add(hit);
        if (debug)
            Log.v(TAG, (sessionPackage == null ? "" : sessionPackage + ": ") + hit);
    }
}
