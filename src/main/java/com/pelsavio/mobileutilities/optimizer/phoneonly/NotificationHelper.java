/*
 * Posts and removes one ongoing status-bar notification under id 1004. Tapping it opens
 * OptimizerMainEntry and clears activities above it. Its text comes from the summary string and
 * PhoneOnlyResources' description.
 */
package com.pelsavio.mobileutilities.optimizer.phoneonly;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.mode.PhoneOnlyResources;
import com.pelsavio.mobileutilities.optimizer.ui.OptimizerMainEntry;

public class NotificationHelper
{
	public static final String TAG = NotificationHelper.class.getName();

	public static void showNotification(Context context)
	{
		NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    	Notification notification = new Notification(R.drawable.optimize_status_icon, context.getString(R.string.summary_version), 0L);

    	// An ongoing notification stays until cancelNotification removes it.
    	notification.flags = Notification.FLAG_ONGOING_EVENT;

    	Intent notificationIntent = new Intent(context, OptimizerMainEntry.class);
    	notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls and
    	// updates its intent.
    	PendingIntent appIntent = PendingIntent.getActivity(context, 0, notificationIntent,
    			PendingIntent.FLAG_UPDATE_CURRENT);
    	notification.setLatestEventInfo(context, context.getString(R.string.summary_version),
    			context.getString(PhoneOnlyResources.getInstance(context).getNotificationDescString()), appIntent);

    	// The id must match the one passed to cancel, or the notification is never removed.
    	nMgr.notify(1004, notification);
	}

	public static void cancelNotification(Context context)
	{
		((NotificationManager) context.getSystemService(
				Context.NOTIFICATION_SERVICE))
				.cancel(1004);
	}
}
