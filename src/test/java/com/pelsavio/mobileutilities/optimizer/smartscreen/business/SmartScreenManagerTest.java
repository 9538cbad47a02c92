/*
 * Checks that the screen-off saver turns Bluetooth and master sync off once the screen has stayed
 * off for the set time, and back on when the screen comes on. screenStaysOff broadcasts SCREEN_OFF
 * and then, instead of waiting, sends the PendingIntent of each scheduled alarm that carries the
 * saver's timer action. The first test turns the saver on through FeatureManager with a timeout of
 * 1 and sync protection. The second turns it on by clicking the checkbox on StandbySaverActivity,
 * which must be enough to act on the next screen-off.
 */
package com.pelsavio.mobileutilities.optimizer.smartscreen.business;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Looper;

import com.pelsavio.mobileutilities.optimizer.CoreTestState;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.autosaver.business.FeatureManager;
import com.pelsavio.mobileutilities.optimizer.ui.StandbySaverActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class SmartScreenManagerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CoreTestState.reset(app);
    }

    @After
    public void tearDown() throws Exception {
        CoreTestState.reset(null);
    }

    @Test
    public void radiosGoOffAfterTheScreenStaysOffAndComeBackWithTheScreen() throws Exception {
        // Bluetooth and sync are turned on before startApp so the saver has something to turn off.
        BluetoothAdapter.getDefaultAdapter().enable();
        ContentResolver.setMasterSyncAutomatically(true);
        CoreTestState.startApp(app);
        FeatureManager saver = FeatureManager.getInstance(app);
        saver.setScreenTimeout(1);
        // Only this test calls syncProtection, and only this test checks that master sync goes
        // off.
        saver.syncProtection();

        screenStaysOff();
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertFalse(ContentResolver.getMasterSyncAutomatically());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // The radios come back some time after the SCREEN_ON broadcast is handled, so the test
        // polls until both are back.
        CoreTestState.await(() -> BluetoothAdapter.getDefaultAdapter().isEnabled()
                && ContentResolver.getMasterSyncAutomatically());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
    }

    @Test
    public void standbySaverTickedOnItsScreenActsOnTheNextScreenOff() throws Exception {
        BluetoothAdapter.getDefaultAdapter().enable();
        CoreTestState.startApp(app);
        StandbySaverActivity screen = Robolectric.buildActivity(StandbySaverActivity.class).setup().get();
        // performClick runs the checkbox's listener as a tap would, with no direct call into the
        // saver.
        screen.findViewById(R.id.cb_standby_saver).performClick();

        screenStaysOff();
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
    }

    /** The screen goes off and stays off for the set minute: the system fires the saver's alarm. */
    private void screenStaysOff() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Idling lets the SCREEN_OFF receiver run and schedule its alarm before the scheduled
        // alarms are read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if ("com.pelsavio.mobileutilities.optimizer.smartscreen.timerfromalarm".equals(
                    shadowOf(alarm.operation).getSavedIntent().getAction())) {
                // Sending the PendingIntent delivers the same intent the alarm would deliver;
                // alarms with other actions are left alone.
                alarm.operation.send();
            }
        }
        // A second idle runs the receiver of the alarm's intent before the caller checks the
        // radios.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
