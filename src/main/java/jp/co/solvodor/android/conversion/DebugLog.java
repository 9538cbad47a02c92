/*
 * Static switches gate Android logging. Both flags start false, so nothing is logged until a
 * caller enables them. Info and error share one flag, and debug output has its own.
 */
package jp.co.solvodor.android.conversion;

import android.util.Log;

public class DebugLog {
    private static boolean loggingEnabled = false;
    private static boolean debugEnabled = false;

    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void logInfo(String tag, String message) {
        if (loggingEnabled) {
            Log.i(tag, message);
        }
    }     

    public static void logDebug(String tag, String message) {
        if (debugEnabled) {
            Log.d(tag, message);
        }
    }

    public static void logError(String tag, String message) {
        if (loggingEnabled) {
            Log.e(tag, message);
        }
    }
}
