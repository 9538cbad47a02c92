package com.pelsavio.mobileutilities.optimizer.au;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.pelsavio.mobileutilities.optimizer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Weekly update check: the alarm's broadcast reaches CheckIsUpdate, which asks the update engine
 * (a stand-in that finds no update) and reschedules; a found update would be announced.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Test
    public void alarmRunsCheckThroughReceiverAndReschedules() {
        Application app = RuntimeEnvironment.getApplication();
        UpdateCheckScheduler.scheduleUpdateCheck(app, false);
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = Shadows.shadowOf(am).getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(604800000L, alarm.getIntervalMs());
        Intent fired = Shadows.shadowOf(alarm.operation).getSavedIntent();
        assertEquals("com.pelsavio.mobileutilities.optimizer.au.DO_PRODUCT_UPDATE_CHECK", fired.getAction());

        app.sendBroadcast(fired);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new AuCheckPreferences(app).getPreferences() > 0);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(Shadows.shadowOf(nm).getNotification(R.string.product_update_title));

        // A second alarm within the week does not ask the engine again.
        long last = new AuCheckPreferences(app).getPreferences();
        app.sendBroadcast(fired);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(last, new AuCheckPreferences(app).getPreferences());

        CheckIsUpdate.showUpdateNotification(app);
        assertEquals(UpdateProductService.class.getName(), Shadows.shadowOf(
                Shadows.shadowOf(nm).getNotification(R.string.product_update_title).contentIntent)
                .getSavedIntent().getComponent().getClassName());
    }
}
