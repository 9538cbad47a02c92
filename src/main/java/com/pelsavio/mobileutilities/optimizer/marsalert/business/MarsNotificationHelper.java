/*
 * Builds and posts the status-bar notifications of a reputation scan, and keeps a process-wide set
 * of packages whose results are waiting to be looked at. Two notification ids are used. The fixed
 * id 1003 serves the scanning, result and pending-summary notifications, and a random code chosen
 * once per helper serves per-app progress and single results. showResultNotification adds the
 * package to the pending set, builds content that depends on how many packages are pending, clears
 * the progress notification and posts on the fixed id. updatePendingNotification summarises the
 * whole set, or cancels the fixed notification when the set is empty.
 */
package com.pelsavio.mobileutilities.optimizer.marsalert.business;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.ui.MarsAlertListActivity;
import com.pelsavio.mobileutilities.optimizer.ui.MarsAlertResultActivity;
import com.pelsavio.mobileutilities.optimizer.ui.util.ReputationResources;

import java.util.HashSet;

public class MarsNotificationHelper {

    /**
     * Used both as the notification id and as the PendingIntent request code for the shared slot,
     * so each post there replaces the one before it.
     */
    private final int NOTIFICATION_ID = 1003;

    private NotificationManager notificationManager;
    private Context context;

    /**
     * -1 means no code has been chosen yet; getRequestCode fills it in on first use.
     */
    private int cachedRequestCode = -1;

    /**
     * Static, so every helper instance in the process shares one set, and all access goes through
     * the synchronized static methods below, which lock on the class. Being a set, it holds each
     * package once, so repeated results for the same app count as one pending entry.
     */
    private static HashSet pendingPackages = new HashSet();

    MarsNotificationHelper(Context context) {
        this.notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        this.context = context;
    }

    /**
     * The code lies between 0 and 1002: Math.random() is below 1.0, so the product is below 1003
     * and the cast truncates it, which keeps the code different from NOTIFICATION_ID.
     */
    private int getRequestCode() {
        if (cachedRequestCode < 0) {
            // picked once at random and reused afterwards
            cachedRequestCode = (int) (Math.random() * NOTIFICATION_ID);
        }
        return cachedRequestCode;

    }

    void showScanningNotification() {
        final String title = context.getString(R.string.summary_version);

        Notification notification = new Notification(R.drawable.optimizer_status_scanning, title,
                0);

        // The content intent here names no target activity.
        PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID,
                new Intent(), 0);

        String text = context.getString(R.string.notification_mars_reputation_manual_scan);

        notification.setLatestEventInfo(context, title, text, contentIntent);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // Posting on the shared id replaces any earlier result or summary notification shown
        // there.
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    void showScanProgressNotification(String packageName, String appName) {
        final String title = context.getString(R.string.summary_version);

        Notification notification = new Notification(R.drawable.optimizer_status_scanning, title,
                0);

        // The same per-helper code serves as both the request code and the notification id, so
        // each new progress notification replaces this helper's previous one instead of stacking.
        PendingIntent contentIntent = PendingIntent.getActivity(context, getRequestCode(),
                new Intent(), 0);

        String text = String.format(
                context.getString(R.string.notification_mars_reputation_scan), appName);

        notification.setLatestEventInfo(context, title, text, contentIntent);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        notificationManager.notify(getRequestCode(), notification);
    }

    private String getRankLabel(int rank) {
        return context.getString(ReputationResources.getReputationLabelRes(rank));
    }

    public static synchronized void addPending(String packageName) {
        pendingPackages.add(packageName);
    }

    public static synchronized boolean removePending(String packageName) {
        return pendingPackages.remove(packageName);
    }

    public static synchronized int getPendingCount() {
        return pendingPackages.size();
    }

    public static synchronized void clearPending() {
        pendingPackages.clear();
    }

    private String getResultText(String appName, int rank) {
        String text;
        // Ranks 4 and 5 select dedicated failure texts. Every other rank, negatives included, is
        // formatted with the app name and the label that ReputationResources gives for that rank.
        switch (rank) {
            case 4:
                text = context.getString(R.string.notification_mars_reputation_failed_no_network);
                break;

            case 5:
                text = context.getString(R.string.notification_mars_reputation_failed_no_service);
                break;

            default:
                text = String
                        .format(context.getString(R.string.notification_mars_reputation_result),
                                appName, getRankLabel(rank));
                break;
        }
        return text;
    }

    private Notification buildResultNotification(String packageName, String appName, int rank) {

        int icon;
        Intent intent;
        String text;
        int size = getPendingCount();
        // showResultNotification adds the package before building, so size is at least 1 here.
        // With more than one package pending, the notification shows the count and opens the list
        // screen; with exactly one, it shows that app's rank icon and text and opens its result
        // screen.
        if (size > 1) {
            icon = R.drawable.optimize_status_icon;
            intent = MarsAlertListActivity.createIntentFromNotification(context, true);
            text = String.format(
                    context.getString(R.string.notification_mars_reputation_multi_result), size);
        } else {
            icon = ReputationResources.getOptimizerStatusIcon(rank);
            intent = MarsAlertResultActivity.createIntentFromNotification(context, packageName,
                    true);
            text = getResultText(appName, rank);
        }

        final String title = context.getString(R.string.summary_version);
        Notification notification = new Notification(icon, title, 0);

        // FLAG_UPDATE_CURRENT makes an existing PendingIntent with request code 1003 take this
        // intent's extras, so a list intent and a single-result intent can alternate in the same
        // slot.
        PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        notification.setLatestEventInfo(context, title, text, contentIntent);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        return notification;
    }

    void showResultNotification(String packageName, String appName, int rank) {
        addPending(packageName);
        Notification notification = buildResultNotification(packageName, appName, rank);

        // The progress notification under the random code is cancelled before the result goes up
        // on the shared id.
        cancelRequestNotification();
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    void updatePendingNotification() {
        int size = getPendingCount();
        // An empty pending set cancels the shared notification instead of showing a count of zero.
        if (size > 0) {
            Intent intent = MarsAlertListActivity.createIntentFromNotification(context, true);

            String text;
            if (size > 1) {
                text = String.format(
                        context.getString(R.string.notification_mars_reputation_multi_result),
                        size);
            } else {
                // Here size is exactly 1.
                text = String.format(
                        context.getString(R.string.notification_mars_reputation_single_result),
                        size);
            }

            final String title = context.getString(R.string.summary_version);
            Notification notification = new Notification(R.drawable.optimize_status_icon, title, 0);

            PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);

            notification.setLatestEventInfo(context, title, text, contentIntent);
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            notificationManager.notify(NOTIFICATION_ID, notification);
        } else {
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }

    public void showResult(String packageName, String appName, int rank) {
        final String title = context.getString(R.string.summary_version);
        Notification notification = new Notification(R.drawable.optimize_status_icon, title, 0);

        Intent intent = MarsAlertResultActivity.createIntentFromNotification(context, packageName,
                true);

        // Posts under the random per-helper code rather than the shared id and leaves the pending
        // set untouched, so this replaces the helper's progress notification in place.
        PendingIntent contentIntent = PendingIntent.getActivity(context, getRequestCode(), intent,
                0);

        notification.setLatestEventInfo(context, title, getResultText(appName, rank), contentIntent);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        notificationManager.notify(getRequestCode(), notification);
    }

    void cancelRequestNotification() {
        notificationManager.cancel(getRequestCode());
    }

    void cancelNotification() {
        notificationManager.cancel(NOTIFICATION_ID);
    }
}
