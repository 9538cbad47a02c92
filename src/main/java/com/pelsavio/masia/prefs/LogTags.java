/*
 * Builds log tags as the prefix, a dot and the simple class name. setPrefix affects only tags
 * built after it runs.
 */
package com.pelsavio.masia.prefs;

public class LogTags {
    private static String prefix = "masia";

    public static String forClass(Class cls) {
        return prefix + "." + cls.getSimpleName();
    }

    public static void setPrefix(String prefix) {
        LogTags.prefix = prefix;
    }
}
