/*
 * Posts and cancels the one license status-bar notification. All three methods use id 1005, so a
 * new post replaces the one shown and cancel removes whichever is present. showNotification shows
 * the given text and opens WelcomePageActivity with tab_select set to 2; showExpiredNotification
 * shows the fixed expired text and opens ActivateActivity.
 */
package com.pelsavio.mobileutilities.optimizer.license.business;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.ui.ActivateActivity;
import com.pelsavio.mobileutilities.optimizer.ui.entry.WelcomePageActivity;

public class LicenseNotifier {
    public static void cancelNotification(Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Must equal the id used by both show methods, or cancel would miss the posted
        // notification.
        int NOTIFICATION_ID = 1005;
        mNotificationManager.cancel(NOTIFICATION_ID);
    }

    public static void showNotification(Context context, String message) {
        Intent activateIntent = new Intent(context, ActivateActivity.class);
        Intent test = new Intent(context, WelcomePageActivity.class);
        // The welcome page reads this extra to choose which tab to select on opening.
        test.putExtra("tab_select", 2);
        Notification auManagerNotification = new Notification(
                R.drawable.optimize_status_icon, message,
                System.currentTimeMillis());
        // SINGLE_TOP with CLEAR_TOP reuses an instance already in the task and closes the
        // activities above it instead of stacking a new copy.
        test.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT with request code 0 puts this intent's extras into any matching
        // PendingIntent that already exists.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                test,

                PendingIntent.FLAG_UPDATE_CURRENT);
        // Auto-cancel removes the notification when it is tapped; insistent repeats its sound
        // until it is cancelled or the notification shade is opened.
        auManagerNotification.flags = Notification.FLAG_AUTO_CANCEL
                | Notification.FLAG_INSISTENT;
        auManagerNotification.setLatestEventInfo(context, context
                .getResources().getString(R.string.summary_version), message,
                contentIntent);
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        int NOTIFICATION_ID = 1005;
        mNotificationManager.notify(NOTIFICATION_ID, auManagerNotification);
    }

    public static void showExpiredNotification(Context context) {
        Intent activateIntent = new Intent(context, ActivateActivity.class);
        String message = context.getString(R.string.notification_premium_expired);
        // This intent targets ActivateActivity, so its PendingIntent stays separate from
        // showNotification's even though both use request code 0.
        Intent test = new Intent(context, ActivateActivity.class);
        Notification auManagerNotification = new Notification(
                R.drawable.optimize_status_icon, message,
                System.currentTimeMillis());
        test.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                test,

                PendingIntent.FLAG_UPDATE_CURRENT);
        auManagerNotification.flags = Notification.FLAG_AUTO_CANCEL
                | Notification.FLAG_INSISTENT;
        auManagerNotification.setLatestEventInfo(context, context.getResources().getString(R.string.summary_version),
                context.getResources().getString(R.string.notification_premium_expired),
                contentIntent);
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        int NOTIFICATION_ID = 1005;
        mNotificationManager.notify(NOTIFICATION_ID, auManagerNotification);
    }
}
