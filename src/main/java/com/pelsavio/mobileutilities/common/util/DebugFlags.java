package com.pelsavio.mobileutilities.common.util;

/**
 * The app's log level switches. LogEnableReciever sets them at runtime and
 * LogTag.resetDebugFlags puts them back to errors only.
 */
public class DebugFlags {

    /**
     * Only errors are on at start. The other levels stay off until they are set at runtime.
     */
    public static boolean verboseEnabled = false;
    public static boolean debugEnabled = false;
    public static boolean infoEnabled = false;
    public static boolean warnEnabled = false;
    public static boolean errorEnabled = true;
}
