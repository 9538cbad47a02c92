/*
 * Sends a one-time fifteen-minute conversion request. Identifiers, server URL and the completed
 * flag are read from ConversionManager once, in the constructor, and are not reloaded later. send
 * builds the URL, adds any extra parameters stored in the "fifteenMinCv" file and starts a
 * ConversionSendTask. It then marks completion with an empty marker file, after which further
 * sends return early.
 */
package jp.co.solvodor.android.conversion;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class FifteenMinConversionTracker implements ConversionKeys {
    private String uniqueId = "";
    private String appId = "";
    private String baseUrl = "";
    private String xuid = "";
    /**
     * Always "1" here; sent as _app_inner.
     */
    private String appInner = "1";
    private ConversionManager settings = null;
    private boolean completed = false;
    private HashMap cache = new HashMap();
    private Context context = null;

    public FifteenMinConversionTracker(ConversionManager settings) {
        this.settings = settings;
        this.loadSettings();
    }

    public void send() {
        if ( !this.settings.isNetworkConnected() ) {
            return;
        }
        if ( this.isCompleted() ) {
            return;
        }
        // The same xuid fills both _xuid and _app_xuid.
        String url = ConversionUtil.formatUrl("/p/cv?_app_inner={0}&_app={1}"
                                                      + "&_xuid={2}&_xuniq={3}"
                                                      + "&_app_xuid={4}"
                                                      , new String[] {
                                              this.appInner, this.appId,
                                              this.xuid, this.uniqueId,
                                              this.xuid});
        String params = ConversionUtil.loadProperty(this.context
                                                          , "fifteenMinCv"
                                                          , "params");
        // loadProperty returns null for a missing file, which isEmpty also covers. Stored params
        // are appended as a raw query fragment, not encoded.
        if ( !ConversionUtil.isEmpty(params) ) {
            url += ("&" + params);
        }
        url = (this.baseUrl + url);
        if ( DEBUG ) {
            DebugLog.logDebug("SOLVODOR", ("15minConversion: " + url));
        }
        ConversionSendTask task = new ConversionSendTask(this.settings);
        task.execute(new String[] {url});
        // Completion is recorded once the task is started; nothing here checks whether the request
        // succeeded.
        if ( !this.isCompleted() ) {
            this.markCompleted();
        }
    }

    public void clearCache() {
        // Replaces the map with a new empty one.
        this.cache = new HashMap();
    }

    public void markCompleted() {
        FileOutputStream out = null;
        try {
            out = this.context.openFileOutput("__SOLVODOR_15_MIN_CONVERSION_COMPLETED__"
                                                      , Context.MODE_PRIVATE);
        } catch(FileNotFoundException e) {
            DebugLog.logError("SOLVODOR", "completeConversion failed. file '"
                                       + "__SOLVODOR_15_MIN_CONVERSION_COMPLETED__"
                                       + "' not found.");
        } finally {
            if ( out != null ) {
                try {
                    out.close();
                } catch(IOException e) {
                }
            }
        }
        // Set even if the marker file could not be created.
        this.completed = true;
    }

    public boolean isCompleted() {
        return this.completed;
    }

    private void loadSettings() {
        this.appId = this.settings.getAppId();
        this.uniqueId = this.settings.getXuniq();
        this.xuid = this.settings.getXuid();
        this.baseUrl = this.settings.getServerUrl();
        this.context = this.settings.getContext();
        // The same manager flag that ConversionTracker loads as its disabled state.
        this.completed = this.settings.isFifteenMinConversionCompleted();
    }
}
