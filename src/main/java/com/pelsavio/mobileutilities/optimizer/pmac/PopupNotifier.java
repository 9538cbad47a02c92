/*
 * Posts one status-bar notification for a PMAC popup. Tapping it opens an activity class, a web or
 * market URL, or an empty intent. Every call uses notification ID 101, so a new popup replaces any
 * earlier one still shown.
 */
package com.pelsavio.mobileutilities.optimizer.pmac;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pelsavio.mobileutilities.optimizer.R;

/**
 * Notify user.
 */
public class PopupNotifier {
    private NotificationManager notificationManager;
    private Context context;

    public PopupNotifier(Context context) {
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        this.context = context;
    }

    /**
     * Show notification and notify.
     */
    public void showNotification(String ticker,
            String contentText, Class clickActivityClass, String url) {
        Notification notification = new Notification(R.drawable.optimize_status_icon, ticker,
                System.currentTimeMillis());
        Intent intent;
        PendingIntent pendingIntent;

        // When both are given, the activity class wins over the URL.
        if (clickActivityClass != null) {
            intent = new Intent(context, clickActivityClass);
            // CLEAR_TOP with SINGLE_TOP brings an existing instance of the activity forward
            // instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // Request code 0 with FLAG_UPDATE_CURRENT updates a matching existing PendingIntent
            // instead of making a new one.
            pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (url != null) {
            if (!url.startsWith("market://") && !url.startsWith("http")) {
                url = "http://" + url;
            }
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            intent = new Intent();
            pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // INSISTENT repeats the alert sound until the notification is dealt with; AUTO_CANCEL
        // removes it when tapped.
        notification.flags = Notification.FLAG_INSISTENT | Notification.FLAG_AUTO_CANCEL;

        // The ticker text also serves as the notification title.
        notification.setLatestEventInfo(context, ticker, contentText, pendingIntent);

        notificationManager.notify(101, notification);
    }
}
