/*
 * Drives the Auto Saver, Standby Saver and Wi-Fi Saver screens under Robolectric and checks the
 * values each choice writes to FeatureManager, SmartScreenPrefs and SmartWifiSettings. Each test
 * starts from reset core state with the optimizer service bound. The choose helper picks a list
 * item in the latest alert dialog, confirms it and runs pending main-thread work, so the stored
 * value can be read at once.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.pelsavio.mobileutilities.optimizer.AppHost;
import com.pelsavio.mobileutilities.optimizer.CoreTestState;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.autosaver.business.FeatureManager;
import com.pelsavio.mobileutilities.optimizer.smartscreen.prefs.SmartScreenPrefs;
import com.pelsavio.mobileutilities.optimizer.smartwifi.settings.SmartWifiSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Auto Saver (confirmed enable, screen-off choice), Standby Saver and Wi-Fi Saver. */
@RunWith(RobolectricTestRunner.class)
public class SaverScreensTest {

    @Before
    public void startApp() throws Exception {
        // State is reset with the application before the service is bound, so binding happens on
        // fresh state. The @After hook resets again, passing null.
        CoreTestState.reset(RuntimeEnvironment.getApplication());
        AppHost.bindOptimizerService();
    }

    @After
    public void dropState() throws Exception {
        CoreTestState.reset(null);
    }

    /**
     * item is the 0-based row in the dialog's list. The positive button commits the choice, and
     * idling the main looper runs anything the click posted before the caller asserts.
     */
    static void choose(int item) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(d).clickOnItem(item);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void autoSaverEnablesAfterConfirmAndStoresScreenOffChoice() {
        Application app = RuntimeEnvironment.getApplication();
        FeatureManager features = FeatureManager.getInstance(app);
        // Forcing the feature off makes the checkbox's starting state known, whatever earlier
        // tests left behind.
        features.setAutoSaverEnabled(false);
        AutoSaverActivity a = Robolectric.buildActivity(AutoSaverActivity.class).setup().get();
        assertFalse(a.enableCheckBox.isChecked());

        // Checking the box does not enable the feature by itself. It opens a confirm dialog, and
        // only that dialog's OK button turns both the feature and the box on.
        a.enableCheckBox.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_communication_delay_ok).performClick();
        assertTrue(a.enableCheckBox.isChecked());
        assertTrue(features.isAutoSaverEnabled());

        a.findViewById(R.id.rl_setting_auto_saver_ss_disable_wireless_connection).performClick();
        // Row 2 is the third choice. It is stored as a screen timeout of Integer.MAX_VALUE and
        // described with the never-close text.
        choose(2);
        assertEquals(Integer.MAX_VALUE, features.getScreenTimeout());
        assertEquals(a.getString(R.string.str_setting_auto_saver_ss_disable_wireless_connection_never_close_desc),
                a.ssDisableWirelessDesc.getText().toString());

        // Unchecking disables at once, without a dialog.
        a.enableCheckBox.performClick();
        assertFalse(features.isAutoSaverEnabled());
    }

    @Test
    public void standbyAndWifiSaversStoreTheirTimes() {
        Application app = RuntimeEnvironment.getApplication();
        StandbySaverActivity s = Robolectric.buildActivity(StandbySaverActivity.class).setup().get();
        s.findViewById(R.id.rl_standby_saver_close_time).performClick();
        // Row 1 stores 2 as the standby check time, and the shown text must include that 2.
        choose(1);
        assertEquals(2, SmartScreenPrefs.getInstance(app).getTimeWhenSmartScreenCheck());
        assertTrue(((TextView) s.findViewById(R.id.tv_standby_saver_close_time)).getText().toString().contains("2"));

        WifiSaverActivity w = Robolectric.buildActivity(WifiSaverActivity.class).setup().get();
        w.findViewById(R.id.rl_wifi_saver_close_time).performClick();
        // Row 2 of the close-time list stores 5 minutes; row 1 of the resume-time list below
        // stores 15 minutes.
        choose(2);
        assertEquals(5, SmartWifiSettings.getInstance(app).getCheckMinutes());
        w.findViewById(R.id.rl_wifi_saver_resume_time).performClick();
        choose(1);
        assertEquals(15, SmartWifiSettings.getInstance(app).getResumeMinutes());
    }
}
