package com.pelsavio.masia.core;

import com.pelsavio.masia.prefs.LogTags;

/**
 * Log tag shared by the core reflection helpers.
 */
class CoreLogTags {
    /**
     * Tag derived by LogTags.forClass from this class.
     */
    static String prefix = LogTags.forClass(CoreLogTags.class);
}
