/*
 * Static accessors over the "log_collector" private SharedPreferences, each returning a built-in
 * default when its key was never written. init must run before any getter, because every getter
 * reads the static prefs it sets; a later call rebinds the store to the newest context passed in.
 */
package com.pelsavio.mobileutilities.common.supporttool.soapclient;

import android.content.Context;
import android.content.SharedPreferences;

public class LogCollectorConfig {
    private static Context appContext;
    private static SharedPreferences prefs = null;

    public static int getCollectLimit() {
        // Default 0x100000, that is 1048576, twice the 0x80000 that BackendService.initConfig
        // starts with.
        return prefs.getInt("collect_limit", 0x100000);
    }

    public static int getCollectTimeout() {
        return prefs.getInt("collect_timeout", 3);
    }

    public static String getLogFilter() {
        return prefs.getString("log_filter", "Optimizer");
    }

    public static String getLogLevel() {
        return prefs.getString("log_level", "*:V");
    }

    public static int getTempAmount() {
        return prefs.getInt("temp_amount", 5);
    }

    public static int getUploadRetryTime() {
        return prefs.getInt("uploadRetryTime", 3);
    }

    /** Root URL of the support SOAP service (the production one unless set). */
    public static String getServerUrl() {
        return prefs.getString("server_url", "https://service.example/");
    }

    public static String getSftpHost() {
        return prefs.getString("sftp_host", "sftp.upload.example");
    }

    public static int getSftpPort() {
        return prefs.getInt("sftp_port", 22);
    }

    public static boolean isDebugEnabled() {
        // Debug output defaults to on, while the log filter below defaults to off.
        return prefs.getBoolean("show_debug_enable", true);
    }

    public static boolean isLogFilterEnabled() {
        return prefs.getBoolean("enable_log_filter", false);
    }

    public static void init(Context ctx) {
        appContext = ctx;
        prefs = appContext.getSharedPreferences("log_collector",
                Context.MODE_PRIVATE);
    }
}
