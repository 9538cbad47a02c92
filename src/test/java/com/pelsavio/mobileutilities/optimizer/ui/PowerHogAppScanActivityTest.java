/*
 * Opens the tab hub on tab index 2 and taps the power-hog app scan row to reach the scan screen.
 * It then checks that the screen's alert row flips the stored app-reputation flag, and that
 * starting a scan disables the scan button. The flag is read before the tap, so the check holds
 * from either starting value.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelsavio.mobileutilities.optimizer.CoreTestState;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.RealActivityGroup.class, RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class,
        RealTabs.RealTabSpec.class, RealTabs.TabActivities.class})
public class PowerHogAppScanActivityTest {
    @After
    public void tearDown() throws Exception {
        CoreTestState.reset(null);
    }

    @Test
    public void appScanScreenSwitchesTheAlertAndStartsAScan() throws Exception {
        OptimizerMainEntry hub = MainScreens.openHub(2);
        // Tab 2's activity is used only through findViewById here, so it is kept as a plain
        // Activity with no cast.
        Activity premium = hub.getCurrentActivity();
        premium.findViewById(R.id.rl_power_hog_app_scan).performClick();
        PowerHogAppScanActivity scan = MainScreens.next(premium, PowerHogAppScanActivity.class);

        boolean alert = AppPreferences.isAppReputationAlert();
        scan.findViewById(R.id.rl_app_reputation_alert).performClick();
        assertEquals(!alert, AppPreferences.isAppReputationAlert());

        scan.findViewById(R.id.btn_scan_now).performClick();
        // A disabled button right after the tap is what this test takes as proof that the scan has
        // started.
        assertFalse(scan.findViewById(R.id.btn_scan_now).isEnabled());
    }
}
