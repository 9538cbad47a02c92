package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the old analytics SDK's tracker (imported under its obfuscated name): it takes
 * the session, event and page-view hits and the settings, keeps the hits in memory, and sends
 * nothing.
 */
public class i {
    private static i instance;
    private final List<String> hits = new ArrayList<String>();
    private String accountId;

    /** getInstance */
    public static synchronized i a() {
        if (instance == null)
            instance = new i();
        return instance;
    }

    /** startNewSession(accountId, dispatchPeriod, context) */
    public synchronized void a(String accountId, int dispatchPeriod, Context context) {
        // dispatchPeriod is ignored here; the SDK uses it to dispatch hits periodically.
        this.accountId = accountId;
    }

    /** trackEvent(category, action, label, value) */
    public synchronized void a(String category, String action, String label, int value) {
        hits.add("event " + category + "/" + action + "/" + label + "/" + value);
    }

    /** trackPageView(page) */
    public synchronized void a(String page) {
        hits.add("page " + page);
    }

    /** setDebug */
    public void b(boolean debug) {
    }

    /** setAnonymizeIp */
    public void c(boolean anonymizeIp) {
    }

    /** setSampleRate */
    public void b(int rate) {
    }

    /** setDryRun */
    public void a(boolean dryRun) {
    }

    /** The hits taken so far, oldest first. */
    public synchronized List<String> getHits() {
        return new ArrayList<String>(hits);
    }

    public synchronized String getAccountId() {
        return accountId;
    }
}
