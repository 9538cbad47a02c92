/*
 * Drives PeriodDataMinerReciever by hand while Robolectric's clocks are advanced. One test checks
 * when the alarm starts MasiaDataMinerService: the 2 h minimum period, the 24 h interval and the
 * data file limit. It also checks that the alarm is re-armed each time. The other checks that
 * power, boot and time-change broadcasts only act once the manager is enabled.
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
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;

import com.pelsavio.masia.prefs.MasiaPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PeriodDataMinerRecieverTest {

    /**
     * 3,600,000 ms.
     */
    static final long HOUR = 60 * 60 * 1000;

    Application app;
    ShadowAlarmManager alarms;
    MasiaManager manager;

    @Before
    public void setUp() throws Exception {
        MasiaTestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        manager = MasiaManager.getInstance(app);
    }

    @After
    public void tearDown() throws Exception {
        MasiaTestSupport.resetSingletons();
    }

    /**
     * getNextStartedService takes the start off the queue, so each call sees only its own start.
     * It returns true only when the miner service was started.
     */
    private boolean fireAlarm() {
        new PeriodDataMinerReciever().onReceive(app, new Intent(app, PeriodDataMinerReciever.class));
        Intent started = shadowOf(app).getNextStartedService();
        return started != null
                && MasiaDataMinerService.class.getName().equals(started.getComponent().getClassName());
    }

    @Test
    public void alarmStartsMinerWhenPeriodsAllowAndAlwaysRearms() throws Exception {
        // Just booted: less than the 2 h minimum period, overdue interval -> retry in 6 h.
        assertFalse(fireAlarm());
        // Right after boot the elapsed time is under the 2 h minimum, so nothing starts and the
        // next try is 6 h out.
        MasiaManagerTest.assertAbout(System.currentTimeMillis() + 6 * HOUR, MasiaManagerTest.collectAlarm(alarms));

        ShadowSystemClock.advanceBy(Duration.ofHours(3));
        // Three hours in, the minimum period is met, so the miner starts and the alarm is re-armed
        // a day out.
        assertTrue(fireAlarm());
        long now = System.currentTimeMillis();
        MasiaManagerTest.assertAbout(now + 24 * HOUR, MasiaManagerTest.collectAlarm(alarms));
        // With the 3 s tolerance, the recorded collect time must lie between 8 s and 2 s before
        // now.
        MasiaManagerTest.assertAbout(now - 5000, MasiaPrefs.getInstance(app).getLastCollectRtcTime());

        // Within the collection interval: no run, next try one interval later.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        // One hour after the last run is within the 24 h interval.
        assertFalse(fireAlarm());
        MasiaManagerTest.assertAbout(System.currentTimeMillis() + 24 * HOUR, MasiaManagerTest.collectAlarm(alarms));

        // A full data directory stops collection until the files are sent.
        ShadowSystemClock.advanceBy(Duration.ofHours(3));
        // Back-dating the last collect to 25 h ago clears the interval, so only the file limit can
        // block this run.
        MasiaPrefs.getInstance(app).setLastCollectRtcTime(System.currentTimeMillis() - 25 * HOUR);
        File dataDir = new File(StoragePaths.getDataPath(app));
        dataDir.mkdirs();
        for (int i = 0; i < manager.getConfig().getMaxFileCount(); i++) {
            new File(dataDir, i + ".proto").createNewFile();
        }
        assertFalse(fireAlarm());
        // Dropping one file takes the count below getMaxFileCount, so the next alarm runs again.
        new File(dataDir, "0.proto").delete();
        assertTrue(fireAlarm());
    }

    @Test
    public void systemEventsActOnlyWhileEnabled() throws Exception {
        MasiaPrefs prefs = MasiaPrefs.getInstance(app);
        // Moves elapsed time off zero, so a recorded disconnect time cannot be mistaken for the
        // values 0 or -1.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        // Broadcasts are delivered on the main looper, so it is drained before each check.
        shadowOf(Looper.getMainLooper()).idle();
        // While disabled, the disconnect is not recorded and the stored value stays at -1.
        assertEquals(-1, prefs.getLastPowerDisconnectTime());

        manager.setEnabled(true);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SystemClock.elapsedRealtime(), prefs.getLastPowerDisconnectTime());

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // Boot resets the disconnect time to 0 and schedules collection one minute out.
        assertEquals(0, prefs.getLastPowerDisconnectTime());
        MasiaManagerTest.assertAbout(System.currentTimeMillis() + 60 * 1000, MasiaManagerTest.collectAlarm(alarms));

        // Creates a last snapshot and clears the first-time flag so the time change has something
        // to undo.
        File last = new File(StoragePaths.getLastProtoPath(app));
        last.getParentFile().mkdirs();
        last.createNewFile();
        prefs.setFirstTimeToCollect(false);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // A clock change discards the snapshot, sets the first-time flag again and re-arms
        // collection.
        assertFalse(last.exists());
        assertTrue(prefs.isFirstTimeToCollect());
        assertTrue(MasiaManagerTest.collectAlarm(alarms) != null);
    }
}
