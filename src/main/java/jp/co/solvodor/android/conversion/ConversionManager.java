package jp.co.solvodor.android.conversion;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;

import java.util.UUID;

/**
 * Conversion settings of the app and the state kept in the app's files.
 * <ul>
 * <li>Settings come from the application's manifest meta-data: SOLVODOR_APP_ID, SOLVODOR_SERVER_URL
 * (scheme and host, no trailing slash), SOLVODOR_APP_OPTIONS, SOLVODOR_TEST_MODE, SOLVODOR_INSTALL_CV
 * and SOLVODOR_FIFTEEN_MIN_CV ("1" enables the install and the 15-minute conversion).</li>
 * <li>The referrer, its xuid and the install's unique id are property files; completion is marked
 * by the __SOLVODOR_*_COMPLETED__ files.</li>
 * </ul>
 */
public class ConversionManager {
    private final Context context;
    private String appId;
    private String serverUrl;
    private String appOptions;
    private String testMode;
    private String installCv;
    private String fifteenMinCv;

    public ConversionManager(Context context) {
        // The application context outlives any activity passed in. The given context is used only
        // when there is no application context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        loadConversion();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Re-reads the settings from the manifest meta-data.
     */
    public void loadConversion() {
        Bundle meta = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            meta = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            DebugLog.logError("SOLVODOR", "no application info: " + e.getMessage());
        }
        // An app without meta-data gets empty settings rather than null ones.
        if (meta == null) {
            meta = new Bundle();
        }
        appId = getMetaString(meta, "SOLVODOR_APP_ID");
        // These two are read as strings only, defaulting to "". The others go through
        // getMetaString.
        serverUrl = meta.getString("SOLVODOR_SERVER_URL", "");
        appOptions = meta.getString("SOLVODOR_APP_OPTIONS", "");
        testMode = getMetaString(meta, "SOLVODOR_TEST_MODE");
        installCv = getMetaString(meta, "SOLVODOR_INSTALL_CV");
        fifteenMinCv = getMetaString(meta, "SOLVODOR_FIFTEEN_MIN_CV");
    }

    /**
     * A manifest value like 1 is parsed as a number, so the value is converted with
     * String.valueOf. For example, 1 becomes "1" and matches the "1" checks.
     */
    private static String getMetaString(Bundle meta, String key) {
        Object value = meta.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Stores the install referrer and its xuid, and starts the 15-minute conversion when it is
     * enabled and not yet done.
     */
    public void setReferrer(String referrer) {
        if (referrer == null) {
            // A null referrer is stored as an empty string.
            referrer = "";
        }
        ConversionUtil.saveProperty(context, "__SOLVODOR_REFERRER__", "referrer", referrer);
        parseReferrer(referrer);
        // The service starts only when the 15-minute conversion is set to "1" and its completion
        // file does not exist yet.
        if ("1".equals(fifteenMinCv) && !isFifteenMinConversionCompleted()) {
            context.startService(new Intent(context, ConversionService.class));
        }
    }

    /**
     * Keeps the _xuid parameter of the referrer ("a=b&_xuid=..."), if it has one.
     */
    public void parseReferrer(String referrer) {
        String xuid = getParameter(referrer, "_xuid");
        // An absent or empty xuid leaves any xuid stored earlier in place.
        if (!ConversionUtil.isEmpty(xuid)) {
            ConversionUtil.saveProperty(context, "__SOLVODOR_XUID__", "xuid", xuid);
        }
    }

    /**
     * The utm_term of the stored referrer, or "" when there is none.
     */
    public String findReferrer() {
        String term = getParameter(ConversionUtil.loadProperty(context, "__SOLVODOR_REFERRER__", "referrer"),
                "utm_term");
        return term == null ? "" : term;
    }

    private static String getParameter(String referrer, String key) {
        if (ConversionUtil.isEmpty(referrer)) {
            return null;
        }
        // The referrer is decoded once and then parsed as the query of a placeholder URL. For
        // example, "utm_term%3Dx" gives utm_term "x".
        return Uri.parse("http://localhost/?" + Uri.decode(referrer)).getQueryParameter(key);
    }

    public String getXuid() {
        String xuid = ConversionUtil.loadProperty(context, "__SOLVODOR_XUID__", "xuid");
        return xuid == null ? "" : xuid;
    }

    /**
     * A random id made once per install.
     */
    public String getXuniq() {
        String xuniq = ConversionUtil.loadProperty(context, "__SOLVODOR_XUNIQ__", "xuniq");
        if (ConversionUtil.isEmpty(xuniq)) {
            // The id is made on the first call and stored. Later calls return the stored id for as
            // long as the property file holds it.
            xuniq = UUID.randomUUID().toString();
            ConversionUtil.saveProperty(context, "__SOLVODOR_XUNIQ__", "xuniq", xuniq);
        }
        return xuniq;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppOptions() {
        return appOptions;
    }

    public String getTestMode() {
        return testMode;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getInstallCv() {
        return installCv;
    }

    public String getFifteenMinCv() {
        return fifteenMinCv;
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing connectivity service or no active network counts as offline.
        return info != null && info.isConnected();
    }

    private boolean hasFile(String name) {
        // Completion flags are only the existence of files in the app's files directory; their
        // content is never read.
        return context.getFileStreamPath(name).exists();
    }

    public boolean isWebConversionCompleted() {
        return hasFile("__SOLVODOR_WEB_CONVERSION_COMPLETED__");
    }

    public boolean isAppConversionCompleted() {
        return hasFile("__SOLVODOR_APP_CONVERSION_COMPLETED__");
    }

    public boolean isFifteenMinConversionCompleted() {
        return hasFile("__SOLVODOR_15_MIN_CONVERSION_COMPLETED__");
    }

    public boolean isConversionPageOpened() {
        return hasFile("__SOLVODOR_CONVERSION_PAGE_OPENED__");
    }
}
