/*
 * Checks how MasiaManager schedules its two alarms through ShadowAlarmManager. The collection
 * alarm targets PeriodDataMinerReciever, and the feedback alarm carries the TIME_CHANGE action.
 * One test toggles both alarms from the settings checkbox. The other switches the timing presets
 * and a custom CollectIntervals and checks the new trigger times. The static helpers are also used
 * by PeriodDataMinerRecieverTest.
 */
package com.pelsavio.masia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;

import com.pelsavio.mobileutilities.optimizer.ui.SettingPreferenceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class MasiaManagerTest {

    Application app;
    ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        MasiaTestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @After
    public void tearDown() throws Exception {
        MasiaTestSupport.resetSingletons();
    }

    /** Trigger time of the scheduled alarm whose intent matches, or null. */
    static Long alarmAt(ShadowAlarmManager alarms, String className, String action) {
        // Returns the first match, by component class or by action. A null criterion is skipped,
        // and null means no alarm matched.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if ((className != null && intent.getComponent() != null
                    && className.equals(intent.getComponent().getClassName()))
                    || (action != null && action.equals(intent.getAction()))) {
                return alarm.getTriggerAtMs();
            }
        }
        return null;
    }

    /** The code reads the wall clock, which runs on during a test: allow a few seconds. */
    static void assertAbout(long expected, Long actual) {
        // Passes when actual is within 3 s either side of expected. For example, an alarm at now +
        // 60,000 is accepted anywhere from now + 57,001 to now + 62,999.
        assertTrue("expected about " + expected + " but was " + actual,
                actual != null && Math.abs(expected - actual) < 3000);
    }

    static Long collectAlarm(ShadowAlarmManager alarms) {
        return alarmAt(alarms, PeriodDataMinerReciever.class.getName(), null);
    }

    static Long feedbackAlarm(ShadowAlarmManager alarms) {
        return alarmAt(alarms, null, "com.pelsavio.tmfbe.TIME_CHANGE");
    }

    @Test
    public void settingsCheckboxStartsCollectionAndFeedbackAlarmsAndUncheckingCancelsThem() {
        SettingPreferenceActivity settings = Robolectric.buildActivity(SettingPreferenceActivity.class).setup().get();
        CheckBoxPreference checkbox = (CheckBoxPreference) settings.findPreference("masia_enable");
        assertFalse(checkbox.isChecked());
        MasiaManager manager = MasiaManager.getInstance(app);

        // The listener is invoked directly, and returning true means the preference accepts the
        // change.
        assertTrue(checkbox.getOnPreferenceChangeListener().onPreferenceChange(checkbox, true));
        assertTrue(manager.isEnabled());
        long now = System.currentTimeMillis();
        // The collection alarm goes one minute out and the feedback alarm 7 days out (604,800,000
        // ms).
        assertAbout(now + 60 * 1000, collectAlarm(alarms));
        assertAbout(now + 7L * 24 * 60 * 60 * 1000, feedbackAlarm(alarms));

        // Unchecking must cancel both alarms, not only disable the manager.
        checkbox.getOnPreferenceChangeListener().onPreferenceChange(checkbox, false);
        assertFalse(manager.isEnabled());
        assertNull(collectAlarm(alarms));
        assertNull(feedbackAlarm(alarms));
    }

    @Test
    public void testTimingsRestartTheSchedulesWithTheirIntervals() {
        MasiaManager manager = MasiaManager.getInstance(app);
        manager.setEnabled(true);
        manager.start();
        long now = System.currentTimeMillis();

        // now was read before the switch, so the 3 s tolerance also covers the time these calls
        // take.
        manager.useShortTimePeriod();
        assertEquals(2 * 60 * 1000, manager.getConfig().getMinTimePeriod());
        assertAbout(now + 5 * 1000, collectAlarm(alarms));

        manager.useLongTimePeriod();
        // 2 hours is 7,200,000 ms, and the collection alarm moves to 5 minutes out.
        assertEquals(2 * 60 * 60 * 1000, manager.getConfig().getMinTimePeriod());
        assertAbout(now + 5 * 60 * 1000, collectAlarm(alarms));

        // Overrides only getWeekMillis, to one hour, so the feedback alarm moves from 7 days to
        // one hour out.
        manager.setConfig(new CollectIntervals() {
            @Override
            public long getWeekMillis() {
                return 60 * 60 * 1000;
            }
        });
        assertAbout(now + 60 * 60 * 1000, feedbackAlarm(alarms));

        // After resetConfig, the first-run delay is back to 60,000 ms and the interval to
        // 86,400,000 ms (one day).
        manager.resetConfig();
        assertEquals(60 * 1000, manager.getConfig().getFirstRunDelay());
        assertEquals(24 * 60 * 60 * 1000, manager.getConfig().getDataMinerInterval());
    }
}
