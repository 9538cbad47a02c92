package com.pelsavio.mobileutilities.optimizer.powerhog.business;

import com.pelsavio.mobileutilities.common.util.LogTag;

/**
 * Log tag shared by the reflective battery stats wrappers.
 */
public class PowerLog {
    /**
     * Built from this class, so every wrapper logs under the same tag.
     */
    public static final String TAG = LogTag.getTag(PowerLog.class);
}
