package com.pelsavio.mobileutilities.optimizer.au;

/**
 * Utilities for logging.
 * 
 * Note that Android only allows tags that are up to 23 characters in length. 
 * To this end, you should use LogTagUtil.buildLogTag() when constructing your Log tags.
 */
public class LogTagUtil {
    
    final static String LONGEVITY_LOG_PREFIX = "Longevity";
    final static int MAX_LOG_TAG_LENGTH = 23;

    /**
     * Construct log tag.
     * @param cls The class whose simple name forms the tag.
     */
    public static String buildLogTag(Class cls) {
        // The prefix takes 9 of the 23 characters, so simple names longer than 14 are cut.
        // "LongevityUpdateCheckScheduler" becomes "LongevityUpdateCheckSch".
        String str = LONGEVITY_LOG_PREFIX + cls.getSimpleName();
        return str.length() > MAX_LOG_TAG_LENGTH 
                ? str.substring(0, MAX_LOG_TAG_LENGTH) 
                : str;
    }    
}
