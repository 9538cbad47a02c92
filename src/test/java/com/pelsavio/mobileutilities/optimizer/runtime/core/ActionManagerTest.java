/*
 * Checks that the mode manager turns the power model on from a schedule window and from a battery
 * threshold. setUp sends a 50% discharging battery before the app starts, so the threshold test
 * begins above its 20% limit. It then takes the mode manager and power model from
 * BatteryModelManager. The schedule test sets a window from one hour ago to one hour ahead and
 * waits for the model to come on. It then finds the SCHEDULE_CHANGE alarm, which must fire at the
 * window's end minute. The threshold test drops the level below the limit and then plugs in a
 * charger.
 */
package com.pelsavio.mobileutilities.optimizer.runtime.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.os.BatteryManager;

import com.pelsavio.mobileutilities.optimizer.CoreTestState;
import com.pelsavio.mobileutilities.optimizer.mode.BatteryModelManager;
import com.pelsavio.mobileutilities.optimizer.phoneonly.PhoneOnlyController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ActionManagerTest {
    private Application app;
    private SmartModeManager modes;
    private PhoneOnlyController jaf;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CoreTestState.reset(app);
        CoreTestState.sendBattery(app, 50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        CoreTestState.startApp(app);
        modes = BatteryModelManager.getInstance(app).getModelManager();
        jaf = BatteryModelManager.getInstance(app).getPowerModel();
    }

    @After
    public void tearDown() throws Exception {
        CoreTestState.reset(null);
    }

    @Test
    public void scheduleWindowStartsJustAPhoneAndArmsTheEndAlarm() throws Exception {
        // The window runs from one hour before now to one hour after, so now lies inside it; at
        // 14:20, for example, it is 13:20 to 15:20.
        Calendar begin = Calendar.getInstance();
        begin.add(Calendar.HOUR_OF_DAY, -1);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.HOUR_OF_DAY, 1);
        ScheduleSettings settings = modes.getCurrentSettings();
        settings.setAutoActivateSchedule(true);
        TimeOfDay from = new TimeOfDay();
        from.setTime(begin.get(Calendar.HOUR_OF_DAY), begin.get(Calendar.MINUTE));
        TimeOfDay to = new TimeOfDay();
        to.setTime(end.get(Calendar.HOUR_OF_DAY), end.get(Calendar.MINUTE));
        settings.setBeginTime(from);
        settings.setEndTime(to);
        // Saving both stores the edit and acts on it: the model comes on with no alarm fired, and
        // a fresh ScheduleSettings read below sees the flag.
        modes.saveModeSettings(settings);

        CoreTestState.await(() -> jaf.isEnabled());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm endAlarm = null;
        // If several alarms carry the SCHEDULE_CHANGE action, the last one in the list is kept.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if ("com.pelsavio.mobileutilities.optimizer.optimize.profile.action.SCHEDULE_CHANGE".equals(
                    shadowOf(alarm.operation).getSavedIntent().getAction())) {
                endAlarm = alarm;
            }
        }
        // The expected trigger time is the end minute with seconds and milliseconds zeroed; an end
        // of 15:20:37.412 gives 15:20:00.000.
        Calendar endTime = (Calendar) end.clone();
        endTime.set(Calendar.SECOND, 0);
        endTime.set(Calendar.MILLISECOND, 0);
        assertEquals(endTime.getTimeInMillis(), endAlarm.triggerAtTime);
        // the edit is kept for the next start
        assertEquals(true, new ScheduleSettings(app).isAutoActivateSchedule());

        // the alarm fires inside the window: the mode stays on
        endAlarm.operation.send();
        CoreTestState.await(() -> jaf.isEnabled());
    }

    @Test
    public void lowBatteryStartsJustAPhoneAndRechargingStopsIt() throws Exception {
        ScheduleSettings settings = modes.getCurrentSettings();
        settings.setAutoActivateThresholdEnabled(true);
        // The threshold is 20 while the level is 50 from setUp, so saving must not turn the model
        // on, as the next line checks.
        settings.setAutoActivateThreshold(20);
        modes.saveModeSettings(settings);
        assertFalse(jaf.isEnabled());

        // 15 while discharging is under the limit and turns the model on. 25 while charging on AC
        // turns it off, but it is both above the limit and charging, so the test does not separate
        // the two causes.
        CoreTestState.sendBattery(app, 15, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        CoreTestState.await(() -> jaf.isEnabled());
        CoreTestState.sendBattery(app, 25, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        CoreTestState.await(() -> !jaf.isEnabled());
    }
}
