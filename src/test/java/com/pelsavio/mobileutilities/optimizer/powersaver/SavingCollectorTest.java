package com.pelsavio.mobileutilities.optimizer.powersaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.pelsavio.mobileutilities.optimizer.CoreTestState;
import com.pelsavio.mobileutilities.optimizer.saver.SaverPreferences;
import com.pelsavio.mobileutilities.optimizer.saver.SavingReportStore;
import com.pelsavio.mobileutilities.optimizer.scheduler.TaskScheduler;
import com.pelsavio.mobileutilities.optimizer.smartscreen.prefs.SmartScreenPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The saving report collector the service starts (TaskScheduler → PowerSaverCollector)
 * credits a screen-off period to saving_report_data when the screen comes on.
 * The collector reads the off period with java.util.Calendar (the JVM's clock, which Robolectric
 * cannot advance), so the period is one the earlier process saved when the screen went off an
 * hour ago; this process starts with the screen still off.
 */
@RunWith(RobolectricTestRunner.class)
public class SavingCollectorTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CoreTestState.reset(app);
        // screenOn is static and outlives a single test, so it is set before each test and again
        // in tearDown.
        PowerSaverCollector.screenOn = true;
    }

    @After
    public void tearDown() throws Exception {
        // Stops the scheduler that startApp runs, so its collector cannot credit time in the next
        // test.
        TaskScheduler.getInstance(app).stop();
        CoreTestState.reset(null);
        PowerSaverCollector.screenOn = true;
    }

    @Test
    public void screenOnAfterAnHourOffRecordsSavedTime() throws Exception {
        // saved by the screen-off saver and the collector of the earlier process
        SmartScreenPrefs smartScreen = SmartScreenPrefs.getInstance(app);
        smartScreen.setModeIsSmartScreenCheck(true);
        smartScreen.setOriginalWifi(true);
        // The off time is one hour back, so the credit can be at most 3,600,000 ms, which is 3600
        // seconds; the final assertion checks that ceiling in seconds.
        SaverPreferences.getInstance().setScreenOffTime(System.currentTimeMillis() - AlarmManager.INTERVAL_HOUR);
        // The screen is off before the app starts, so the collector begins inside the saved off
        // period.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).turnScreenOn(false);

        CoreTestState.startApp(app);
        final SavingReportStore store = new SavingReportStore(app);
        // Nothing may be credited before the screen comes on.
        assertEquals(0, store.getTotalSavedTime());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // The check is polled until the credit shows up, instead of read once right after the
        // broadcast.
        CoreTestState.await(() -> store.getTotalSavedTime() > 0);
        assertTrue(store.getTotalSavedTime() <= 3600);
    }
}
