package com.pelsavio.neutron.util;

import android.util.Log;

/**
 * Log lines of the neutron library, one method per level, each taking a tag and a message.
 */
public class Logger {

    /**
     * Each method maps straight to the same android.util.Log level, so tag and message follow
     * Log's rules.
     */
    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
