package com.pelsavio.mobileutilities.optimizer.au;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.pelsavio.mobileutilities.optimizer.CoreTestState;
import com.pelsavio.mobileutilities.optimizer.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Weekly update check: the app's start sets its alarm (AU_ENABLE of the product settings); the
 * alarm's broadcast reaches CheckIsUpdate, which asks the update engine (a stand-in that finds no
 * newer version) and reschedules; a found update would be announced, and the update service ends
 * in "no update needed".
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @After
    public void dropState() throws Exception {
        // Run after each test so no later test keeps this Application's Context.
        CoreTestState.reset(null);
    }

    @Test
    public void startSetsTheAlarmWhoseCheckEndsWithNoUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Reset against this app first, so the start runs as a fresh process.
        CoreTestState.reset(app);
        CoreTestState.startApp(app);
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        // If several alarms carry this action, the last one listed is kept.
        for (ShadowAlarmManager.ScheduledAlarm a : Shadows.shadowOf(am).getScheduledAlarms()) {
            if ("com.pelsavio.mobileutilities.optimizer.au.DO_PRODUCT_UPDATE_CHECK".equals(
                    Shadows.shadowOf(a.operation).getSavedIntent().getAction())) {
                alarm = a;
            }
        }
        assertNotNull("the start sets the update check", alarm);
        // 604800000 ms = 7 × 24 × 3600 × 1000 ms, one week.
        assertEquals(604800000L, alarm.getIntervalMs());
        Intent fired = Shadows.shadowOf(alarm.operation).getSavedIntent();

        // Sending the saved intent stands in for the alarm firing.
        app.sendBroadcast(fired);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // A stored check time above 0 shows the check ran.
        assertTrue(new AuCheckPreferences(app).getPreferences() > 0);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // No update notification, since the update engine found no newer version.
        assertNull(Shadows.shadowOf(nm).getNotification(R.string.product_update_title));

        // A second alarm within the week does not ask the engine again.
        long last = new AuCheckPreferences(app).getPreferences();
        app.sendBroadcast(fired);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // An unchanged check time shows that the second broadcast skipped the engine.
        assertEquals(last, new AuCheckPreferences(app).getPreferences());

        // A found update's notification opens the update service, which finds no newer version.
        CheckIsUpdate.showUpdateNotification(app);
        Intent update = Shadows.shadowOf(Shadows.shadowOf(nm).getNotification(R.string.product_update_title)
                .contentIntent).getSavedIntent();
        assertEquals(UpdateProductService.class.getName(), update.getComponent().getClassName());
        // The notification's intent is not run by itself here, so the service is built from it and
        // started.
        Robolectric.buildService(UpdateProductService.class, update).create().startCommand(0, 1);
        // The result is posted from the service's own thread, so this polls while idling the main
        // looper.
        CoreTestState.await(() -> Shadows.shadowOf(nm).getNotification(UpdateProductService.resultNotifyId) != null);
        Notification result = Shadows.shadowOf(nm).getNotification(UpdateProductService.resultNotifyId);
        assertEquals(app.getString(R.string.product_update_no_update_needed),
                Shadows.shadowOf(result).getContentText().toString());
    }
}
