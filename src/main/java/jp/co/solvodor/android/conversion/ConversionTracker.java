/*
 * Builds and sends conversion requests, using ConversionManager as the source of identifiers,
 * server URL and completion flags. loadSettings copies those values into fields at construction
 * and again before every send, so a send sees the manager's current state. trackEvent hands the
 * referrer to the manager and, when automatic install conversion is on, calls sendConversion.
 * sendConversion returns early if the app conversion is done or tracking is disabled; otherwise it
 * builds the URL with buildConversionUrl and passes it to a ConversionSendTask.
 */
package jp.co.solvodor.android.conversion;

import android.content.Context;
import android.content.Intent;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;

/**
 * <p>ADMAGE+ Conversion Tracker.</p>
 * 
 * @see jp.co.solvodor.android.conversion.ConversionKeys
 */
public class ConversionTracker implements ConversionKeys {
    private Context context = null;
    private ConversionManager settings = null;
    private boolean webCompleted = false;
    private boolean appCompleted = false;
    private boolean debugMode = false;
    private Boolean randomEnabled = false;
    private String uniqueId = "";
    private String appId = "";
    private String appInfo = "";
    private String xuid = "";
    private String baseUrl = "";
    private String autoInstall = "";
    private String sdkTest = "";
    private boolean disabled = false;

    public ConversionTracker(ConversionManager settings) {
        this.settings = settings;
        loadSettings();
    }

    /**
     * <p>Marks the app conversion as completed.</p>
     */
    public void completeAppConversion() {
        writeCompletionFile("__SOLVODOR_APP_CONVERSION_COMPLETED__");
        // Set even when the marker file could not be created, so this instance stops sending
        // either way.
        appCompleted = true;
    }

    /**
     * <p>Passes the referrer to the settings and sends the install
     * conversion when automatic install conversion is enabled.</p>
     * 
     * @param referrer Referrer
     * 
     * @see ConversionManager#parseReferrer(String)
     */
    public void trackEvent(String referrer) {
        this.settings.parseReferrer(referrer);
        // Only the exact value "1" enables automatic install conversion; null or any other value
        // returns here after the referrer has been passed on.
        if ( this.autoInstall == null || !this.autoInstall.equals("1") ) {
            return;
        }
        sendConversion(EventType.INSTALL);
    }

    /**
     * <p>Returns conversion url for specified conversion event type.</p>
     * 
     * @param type Conversion Event Type
     * @return Conversion URL
     * 
     * @see EventType
     */
    public String getConversionUrl(EventType type) {
        String url = buildConversionUrl(type, null);
        return url;
    }

    /**
     * <p>Checks whether the conversion tracking has been disabled or not.</p>
     * 
     * @return If the conversion tracking is disabled, returns true.
     */
    public boolean isDisabled() {
        return this.disabled;
    }

    private String buildConversionUrl(EventType type, String ref) {
        // Re-read from the manager because it may have changed since loadSettings; it also decides
        // the _utm_term value below.
        this.xuid = this.settings.getXuid();
        String url = buildUrl("/p/cv?_app={0}&_xuid={1}&_xuniq={2}"
                                       + "&_xevent={3}"
                                       , new String[] {this.appId, this.xuid,
                                                       this.uniqueId,
                                                       type.getCode()});
        if ( this.appInfo != null && this.appInfo.length() > 0 ) {
            // Appended as stored, without the URL encoding the other parameters get.
            url += ("&appinfo=" + this.appInfo);
        }
        if ( this.sdkTest != null && this.sdkTest.equals("1") ) {
            url += ("&_sdktest=1");
        }
        if ( this.randomEnabled.booleanValue() ) {
            url += ("&_isrand=1");
        }
        DebugLog.logInfo("UTM_term", this.settings.findReferrer());
        // A missing referrer URL is sent as "default". getConversionUrl always passes null, so its
        // URLs carry _rurl=default.
        if ( ref == null || ref.length() <= 0 ) {
            ref = "default";
        }
        url += ("&_rurl=" + URLEncoder.encode(ref));
        String term = "";
        // The referrer term is only sent when no xuid is known; otherwise _utm_term is present but
        // empty.
        if ( this.xuid == null || this.xuid.length() == 0 ) {
            term = this.settings.findReferrer();
        }
        url += ("&_utm_term=" + URLEncoder.encode(term));
        return url;
    }

    private void writeCompletionFile(String fileName) {
        FileOutputStream out = null;
        try {
            // Opening and at once closing the stream leaves an empty private file under that name.
            out = this.context.openFileOutput(fileName, Context.MODE_PRIVATE);
        } catch(FileNotFoundException e) {
            DebugLog.logError("SOLVODOR", "completeConversion failed. file '"
                                       + fileName + "' not found.");
            // On failure neither completion flag is changed.
            return;
        } finally {
            if ( out != null ) {
                try {
                    out.close();
                } catch(IOException e) {
                }
            }
        }
        // The flag matching the file name is set; any other name creates the file but changes no
        // flag.
        if ( !fileName.equals("__SOLVODOR_APP_CONVERSION_COMPLETED__") ) {
            if ( fileName.equals("__SOLVODOR_WEB_CONVERSION_COMPLETED__") ) {
                this.webCompleted = true;
            }
            return;
        } else {
            this.appCompleted = true;
            return;
        }
    }

    private void sendConversion(EventType xevent) {
		DebugLog.logInfo("ADMAGE_DEBUG","sendConversion(XEvent xevent) start");
        if ( !this.settings.isNetworkConnected() ) {
            return;
        }
        // Reloaded after the network check so the completion and disabled flags below reflect the
        // manager's current state.
        this.loadSettings();
        // disabled holds the manager's fifteen-minute completion flag, so a finished
        // fifteen-minute conversion also stops these sends; webCompleted is not checked.
        if ( this.isCompleted() || this.isDisabled() ) {
            return;
        }
        String url = this.getConversionUrl(xevent);
        if ( DEBUG ) {
            DebugLog.logDebug("SOLVODOR", ("sendConversion: " + url));
        }
        ConversionSendTask task = new ConversionSendTask(this.settings);
        task.execute(new String[] {url});
		DebugLog.logInfo("ADMAGE_DEBUG","sendConversion(XEvent xevent) end");
    }

    private boolean isCompleted() {
        return this.appCompleted;
    }

    private String buildUrl(String format, String[] params) {
        // formatUrl URL-encodes each value into its {n} placeholder, and the base URL is prefixed
        // unencoded.
        format = ConversionUtil.formatUrl(format, params);
        return this.baseUrl + format;
    }

    public void startActivity(Intent intent) {
        this.context.startActivity(intent);
    }

    private void loadSettings() {
        // Called first so the getters below return freshly loaded values.
        this.settings.loadConversion();
        this.appId = this.settings.getAppId();
        this.uniqueId = this.settings.getXuniq();
        this.appInfo = this.settings.getAppOptions();
        this.xuid = this.settings.getXuid();
        this.sdkTest = this.settings.getTestMode();
        this.baseUrl = this.settings.getServerUrl();
        this.autoInstall = this.settings.getInstallCv();
        this.context = this.settings.getContext();
        this.webCompleted = this.settings.isWebConversionCompleted();
        this.appCompleted = this.settings.isAppConversionCompleted();
        this.disabled = this.settings.isFifteenMinConversionCompleted();
        this.debugMode = this.settings.isConversionPageOpened();
    }
}
