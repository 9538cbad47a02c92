/*
 * Shows, cancels and sounds the battery notifications: low battery under id 1000 and full battery
 * under 1001, both opening OptimizerMainEntry when touched. Low battery uses a preference flag as
 * a one-shot latch that re-arms once the level is back at or above the user threshold. Each notify
 * path returns early if the license manager reports its feature locked. showNotification cancels
 * id 1002 before posting, and the two cancel methods remove ids 1000 and 1001.
 */
package com.pelsavio.mobileutilities.optimizer.notification.battery;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.batterystatus.business.BatterySample;
import com.pelsavio.mobileutilities.optimizer.mode.PhoneOnlyResources;
import com.pelsavio.mobileutilities.optimizer.license.business.LicenseManager;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;
import com.pelsavio.mobileutilities.optimizer.ui.OptimizerMainEntry;

/**
 * <code>LowBatteryNotifier</code> shows the notification of low/full battery if needed.
 */

public class LowBatteryNotifier {

    private static final String TAG = LogTag.getTag(LowBatteryNotifier.class);

    public static void notifyBatteryFull(Context pContext) {
        // With feature 10 locked or the full charge alert preference off, there is neither a
        // notification nor a sound.
        if (LicenseManager.getInstance(pContext).isFeatureLocked(10)) {
            return;
        }
        if (AppPreferences.isBatteryFullChargeAlert()) {
            showNotification(pContext, pContext.getString(R.string.notification_battery_full), 1001, OptimizerMainEntry.class);
            playDefaultRingtone(pContext);
        }
    }

    /**
     * Main entry for the notification of low battery
     */
    public static void notifyLowBattery(Context pContext, BatterySample pBatStatus) {
        notifyLowBatteryIfNeeded(pContext, pBatStatus, false);
    }

    /**
     * Checks low battery, optionally forcing the check
     */
    public static synchronized void notifyLowBatteryIfNeeded(Context pContext, BatterySample pBatStatus, boolean forceCheck) {
        // The method is synchronized on the class, so reading and updating the alert flag happen
        // as one step per call.
        if (LicenseManager.getInstance(pContext).isFeatureLocked(2)) {
            return;
        }

        int threshold = AppPreferences.getLowBatteryAlertThreshold();
        if (DebugFlags.debugEnabled)
            Log.d(TAG, "Low battery threshold is " + threshold + ", battery volume is " + pBatStatus.getVolume());

        // At or above the threshold the flag is set again. Example with threshold 15: at 14 an
        // armed alert fires and disarms, 13 does nothing, 16 re-arms, and 14 fires again.
        if (forceCheck || !AppPreferences.isLowBatteryAlertEnable()) {
            if (pBatStatus.getVolume() >= threshold) {
                AppPreferences.setLowBatteryAlertEnable(true);
                if (DebugFlags.debugEnabled)
                    Log.d(TAG, "Set low battery alert enabled.");
            }
        }

        // forceCheck bypasses the flag in both blocks, so a forced call below the threshold
        // notifies even after the alert fired, and still disarms it.
        if (forceCheck || AppPreferences.isLowBatteryAlertEnable()) {
            if (pBatStatus.getVolume() < threshold) {
                if (DebugFlags.debugEnabled)
                    Log.d(TAG, "Current battery volume " + pBatStatus.getVolume() + "% is lower than  threshold " + threshold + "%.");

                PhoneOnlyResources poi = PhoneOnlyResources.getInstance(pContext);
                String alertFormat = pContext.getResources().getString(poi.getLowBatteryAlertString());
                // The threshold is put into the phone-specific format string with a percent sign
                // appended, so 15 becomes "15%".
                String title = String.format(alertFormat, threshold + "%");
                showNotification(pContext, title, 1000, OptimizerMainEntry.class);
                AppPreferences.setLowBatteryAlertEnable(false);

                if (DebugFlags.debugEnabled)
                    Log.d(TAG, "Set low battery alert disabled.");
            }
        }
    }

    /**
     * Shows a battery notification.
     * 
     * @param text
     *            a text to be shown on notification
     * @param actionClass
     *            once notification is touched, an activity (class) will launch
     * @param context
     *            context of activity
     */
    private static void showNotification(Context context, String text, int id, Class actionClass) {
        // An exception while building or posting is logged and not rethrown.
        try {
            Resources res = context.getResources();
            String tickerMsg = res.getString(R.string.app_name);
            String version = res.getString(R.string.summary_version);
            int nIcon = R.drawable.optimize_status_icon;
            Notification notification = new Notification(nIcon, tickerMsg, 0);
            Intent contentIntent = new Intent(context, actionClass);
            PendingIntent pContentIntent = PendingIntent.getActivity(context, 0, contentIntent, 0);
            notification.setLatestEventInfo(context, version, text, pContentIntent);
            // Auto-cancel removes the notification when it is touched.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // clear notification 1002 before showing this one
            notificationManager.cancel(1002);
            // Posting with an id already shown replaces that notification, so each kind appears
            // only once.
            notificationManager.notify(id, notification);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e.getCause());
            e.printStackTrace();
        }
    }

    public static void cancelBatteryFullNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1001);
    }

    public static void playDefaultRingtone(Context context) {
        Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Nothing plays when no default notification sound is set or it cannot be loaded.
        if (ringtoneUri != null) {
            Ringtone ringtone = RingtoneManager.getRingtone(context, ringtoneUri);
            if (ringtone != null) {
                ringtone.play();
            }
        }
    }

    public static void cancelLowBatteryNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1000);
    }

}
