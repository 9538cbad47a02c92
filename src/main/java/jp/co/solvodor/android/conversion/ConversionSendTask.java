package jp.co.solvodor.android.conversion;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one conversion: an HTTP GET of the given URL off the main thread. The answer is only
 * logged; the trackers mark completion themselves.
 */
class ConversionSendTask extends AsyncTask<String, Void, Integer> {
    private final ConversionManager settings;

    /**
     * The manager is only used to get a Context for the User-Agent header.
     */
    ConversionSendTask(ConversionManager settings) {
        this.settings = settings;
    }

    @Override
    protected Integer doInBackground(String... urls) {
        HttpURLConnection con = null;
        try {
            // Callers must pass at least one URL; only the first is sent and any others are
            // ignored.
            con = (HttpURLConnection) new URL(urls[0]).openConnection();
            // Separate 30 s limits for connecting and for reading, so a stalled server cannot hold
            // the task open indefinitely.
            con.setConnectTimeout(30000);
            con.setReadTimeout(30000);
            con.setRequestProperty("User-Agent", "solvodor/" + settings.getContext().getPackageName());
            int status = con.getResponseCode();
            DebugLog.logInfo("ADMAGE_DEBUG", "conversion sent: " + status);
            return status;
        } catch (IOException e) {
            DebugLog.logError("SOLVODOR", "conversion failed: " + e.getMessage());
            // -1 marks an I/O failure and cannot collide with an HTTP status code.
            return -1;
        } finally {
            // con stays null when the URL or the connection could not be created, so there is
            // nothing to release.
            if (con != null) {
                con.disconnect();
            }
        }
    }
}
