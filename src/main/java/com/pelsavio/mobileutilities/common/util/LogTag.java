package com.pelsavio.mobileutilities.common.util;

/**
 * Builds log tags and resets the logging flags held in DebugFlags.
 */
public class LogTag {

    private static String tagPrefix = "";


    /**
     * Returns the debug tag using the prefix. Example: if tag prefix is "Dir",
     * and the input is {@link LogTag}, the result will be "Dir.LogTag"
     * @param c the class you want to create the tag for.
     * @return The tag with the prefix.
     */
    public static String getTag(@SuppressWarnings("rawtypes") Class c) {
        // With the default empty prefix the tag starts with a dot, for example ".LogTag".
        return tagPrefix + "." + c.getSimpleName();
    }

    /**
     * Resets the debug flags so that only error logging stays enabled
     */
    public static void resetDebugFlags()
    {
        DebugFlags.verboseEnabled = false;
        DebugFlags.debugEnabled = false;
        DebugFlags.infoEnabled = false;
        DebugFlags.warnEnabled = false;
        DebugFlags.errorEnabled = true;
    }

    /**
     * Sets the prefix for debug tag
     * @param prefix the prefix put before every tag
     */
    public static void setTagPrefix(String prefix) {
        // Only tags built after this call carry the new prefix.
        LogTag.tagPrefix = prefix;
    }
}
