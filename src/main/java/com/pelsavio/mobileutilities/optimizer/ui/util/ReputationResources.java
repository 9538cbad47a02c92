/*
 * Maps an integer rank or failure code to resources through four independent switches: label
 * string, colour, failure text and notification icon. Each switch falls back to its own default
 * for values it does not list.
 */
package com.pelsavio.mobileutilities.optimizer.ui.util;

import android.content.Context;

import com.pelsavio.mobileutilities.optimizer.R;

/**
 * Label, colour and failure text of an app's battery rank, as MarsAlertResultActivity shows them:
 * 0 low, 1 medium, 2 high, 4 and 5 unknown, any other value unrated.
 */
public class ReputationResources {
    public static int getReputationLabelRes(int rank) {
        // Ranks 4 and 5 share the unknown label; 3, negative values and anything above 5 get the
        // unrated label.
        switch (rank) {
            case 0:
                return R.string.mars_reputation_low;
            case 1:
                return R.string.mars_reputation_medium;
            case 2:
                return R.string.mars_reputation_high;
            case 4:
            case 5:
                return R.string.mars_reputation_unknown;
            default:
                return R.string.mars_reputation_unrated;
        }
    }

    public static int getReputationColor(Context context, int rank) {
        // Only ranks 0 and 2 get their own colour; 1, 4, 5 and every other value share the warning
        // yellow.
        switch (rank) {
            case 0:
                return context.getResources().getColor(R.color.green_mars_good);
            case 2:
                return context.getResources().getColor(R.color.red_mars_critical);
            default:
                return context.getResources().getColor(R.color.yellow_mars_warning);
        }
    }

    public static String getFailureMessage(Context context, int code) {
        // Only codes 4 and 5 have failure texts; any other code yields an empty string, never
        // null.
        switch (code) {
            case 4:
                return context.getString(R.string.notification_mars_reputation_failed_no_network);
            case 5:
                return context.getString(R.string.notification_mars_reputation_failed_no_service);
            default:
                return "";
        }
    }

    /**
     * Notification icon of a rank (MarsNotificationHelper).
     */
    public static int getOptimizerStatusIcon(int rank) {
        // Unlike the colour lookup, rank 3 and other unlisted values get the plain status icon,
        // not the warning icon.
        switch (rank) {
            case 0:
                return R.drawable.optimizer_symbol_good;
            case 2:
                return R.drawable.optimizer_symbol_critical;
            case 1:
            case 4:
            case 5:
                return R.drawable.optimizer_symbol_warning;
            default:
                return R.drawable.optimize_status_icon;
        }
    }
}
