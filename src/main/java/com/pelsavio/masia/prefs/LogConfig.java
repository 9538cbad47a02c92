package com.pelsavio.masia.prefs;

/**
 * masia's log level switches, copied from the app's DebugFlags by LogEnableReciever.
 */
public class LogConfig {

    /**
     * By default only errors are logged; every other level starts off.
     */
    public static boolean verboseEnabled = false;
    public static boolean debugEnabled = false;
    public static boolean infoEnabled = false;
    public static boolean warnEnabled = false;
    public static boolean errorEnabled = true;
}
