/*
 * Tests the mode summary opened with a set of flags, and the mode's settings screen. Before each
 * test the shared state is reset and the optimizer service is bound through AppHost. The settings
 * test first unchecks every option and expects the save to be refused with a toast. It then
 * enables only the Wi-Fi option and expects that choice to be stored in ScheduleSettings.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.pelsavio.mobileutilities.optimizer.AppHost;
import com.pelsavio.mobileutilities.optimizer.CoreTestState;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.runtime.core.ScheduleSettings;
import com.pelsavio.mobileutilities.optimizer.task.FlagHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Just-a-Phone summary after start and the Just-a-Phone settings. */
@RunWith(RobolectricTestRunner.class)
public class JafScreensTest {

    @Before
    public void startApp() throws Exception {
        CoreTestState.reset(RuntimeEnvironment.getApplication());
        AppHost.bindOptimizerService();
    }

    @After
    public void dropState() throws Exception {
        CoreTestState.reset(null);
    }

    @Test
    public void summaryShowsEachRowAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        FlagHolder flags = new FlagHolder();
        // Only flag 1 is set, yet every one of the seven summary rows must still have text.
        flags.setFlag1(true);
        JustAPhoneModeActivity a = Robolectric.buildActivity(JustAPhoneModeActivity.class,
                JustAPhoneModeActivity.createIntent(app, flags)).setup().get();
        for (int id : new int[] {R.id.phone_only_app_textview, R.id.phone_only_wifi_textview,
                R.id.phone_only_bluetooth_textview, R.id.phone_only_autosync_textview,
                R.id.phone_only_light_textview, R.id.phone_only_standby_textview, R.id.phone_only_3g_textview}) {
            assertTrue(((TextView) a.findViewById(id)).getText().length() > 0);
        }
        // The turn button must close the summary.
        a.findViewById(R.id.phoneonly_trun_button).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void settingsRefuseNoOptionAndSaveWifiOption() {
        Application app = RuntimeEnvironment.getApplication();
        AdvancedJAFActivity a = Robolectric.buildActivity(AdvancedJAFActivity.class).setup().get();
        int[][] rows = {{R.id.rl_settings_3g, R.id.cb_settings_3g}, {R.id.rl_settings_turn_off_wifi, R.id.cb_settings_turn_off_wifi},
                {R.id.rl_settings_turn_off_bluetooth, R.id.cb_settings_turn_off_bluetooth},
                {R.id.rl_settings_autosync, R.id.cb_settings_autosync}, {R.id.rl_settings_stop_apps, R.id.cb_settings_stop_apps}};
        for (int[] row : rows) {
            // Each pair is a clickable row and its checkbox. Clicking the row of a checked box
            // unchecks it, so after the loop all five boxes are off whatever their starting state.
            if (((android.widget.CheckBox) a.findViewById(row[1])).isChecked()) a.findViewById(row[0]).performClick();
        }
        // The two extra options have no rows here, so they are cleared directly to leave nothing
        // selected.
        a.extraOptionA = false;
        a.extraOptionB = false;
        a.findViewById(R.id.btn_save_settings).performClick();
        // With nothing selected, the save shows the no-option tip and the screen stays open.
        assertEquals(a.getString(R.string.jaf_no_set_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // Checking only the Wi-Fi row lets the save go through. A fresh ScheduleSettings then
        // reads back Wi-Fi on and Bluetooth off.
        a.findViewById(R.id.rl_settings_turn_off_wifi).performClick();
        a.findViewById(R.id.btn_save_settings).performClick();
        assertTrue(a.isFinishing());
        ScheduleSettings saved = new ScheduleSettings(app);
        assertTrue(saved.isTurnOffWifi());
        assertFalse(saved.isTurnOffBluetooth());
    }
}
