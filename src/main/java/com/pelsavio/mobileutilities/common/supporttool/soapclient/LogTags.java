/*
 * Builds log tags of the form "SupportTool." plus a class's simple name, and fixes a support
 * folder path under external storage when the class loads.
 */
package com.pelsavio.mobileutilities.common.supporttool.soapclient;

import android.os.Environment;

public class LogTags {
    public static final String supportDir =
                         Environment.getExternalStorageDirectory().getPath()
                                 + "/supporttool/";

    public static String tagOf(Class clazz) {
        return "SupportTool." + clazz.getSimpleName();
    }

}
