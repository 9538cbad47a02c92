package com.pelsavio.mobileutilities.optimizer.ui.adapter;

import android.content.Context;

import com.pelsavio.mobileutilities.optimizer.ui.util.ReputationResources;

/**
 * Section titles of the reputation-alert list, one per battery rank.
 */
public class ReputationTextHelper {
    /**
     * level goes to the same label lookup the list rows use.
     */
    public static String getReputationText(Context context, int level) {
        return context.getString(ReputationResources.getReputationLabelRes(level));
    }
}
