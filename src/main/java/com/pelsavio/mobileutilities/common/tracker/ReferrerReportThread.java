/*
 * Sends one HTTP GET to the URL built by AnalyticsReceiver on its own thread, so the network call
 * stays off the receiver's thread. Any exception, including a network failure, is caught and
 * dropped, and the response is not read.
 */
package com.pelsavio.mobileutilities.common.tracker;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class ReferrerReportThread extends Thread {
    final AnalyticsReceiver receiver;
    final String url;

    ReferrerReportThread(AnalyticsReceiver aReceiver, String url) {
        receiver = aReceiver;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            HttpClient client = new DefaultHttpClient();
            // execute blocks this thread until the server answers or the call fails.
            client.execute(new HttpGet(url));
        } catch (Exception e) {
        }
    }
}
