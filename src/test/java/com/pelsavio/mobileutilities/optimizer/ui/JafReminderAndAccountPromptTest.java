/*
 * Checks two prompt screens. The Wi-Fi reminder clears the reminder flag in WifiSettings both when
 * the user answers yes and when the screen is left without an answer. The account prompt's yes
 * button opens the system add-account settings and finishes. WifiSettings is a shared singleton,
 * so the flag is set to true again before each part of the first test.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.pelsavio.mobileutilities.optimizer.CoreTestState;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;
import com.pelsavio.mobileutilities.optimizer.task.WifiSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The Just-a-Phone Wi-Fi reminder dialog and the PMAC Google-account prompt. */
@RunWith(RobolectricTestRunner.class)
public class JafReminderAndAccountPromptTest {

    @Before
    public void freshState() throws Exception {
        CoreTestState.reset(RuntimeEnvironment.getApplication());
    }

    @After
    public void dropState() throws Exception {
        CoreTestState.reset(null);
    }

    @Test
    public void wifiReminderKeepOnStopsRemindingAndLeavingUndecidedDeclines() {
        // The flag starts true, so the yes click is what must clear it.
        WifiSettings.getInstance().setReminder(true);
        JAFScheduleWifiReminderActivity a = Robolectric.buildActivity(JAFScheduleWifiReminderActivity.class).setup().get();
        a.findViewById(R.id.btn_yes).performClick();
        assertFalse(WifiSettings.getInstance().getReminder());
        assertTrue(a.isFinishing());

        WifiSettings.getInstance().setReminder(true);
        // A second reminder screen is left through pause and stop with no button clicked. Leaving
        // undecided must clear the flag too.
        ActivityController<JAFScheduleWifiReminderActivity> c =
                Robolectric.buildActivity(JAFScheduleWifiReminderActivity.class).setup();
        c.pause().stop();
        assertFalse(WifiSettings.getInstance().getReminder());
    }

    @Test
    public void accountPromptOpensAddAccountSettings() {
        Application app = RuntimeEnvironment.getApplication();
        PMACNeedGoogleAccountActivity a = Robolectric.buildActivity(PMACNeedGoogleAccountActivity.class).setup().get();
        a.findViewById(R.id.btn_yes).performClick();
        // The add-account intent is read from the application's shadow, where this start is
        // recorded.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_ADD_ACCOUNT, next.getAction());
        assertTrue(a.isFinishing());
    }
}
