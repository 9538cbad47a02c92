/*
 * Drives the optimize screen in Robolectric from its prepare layout, through processing, to the
 * finish layout. The test starts the app and initialises OptimizerSettings before it builds the
 * activity. It then checks that the continue button follows the step checkboxes, and finally pumps
 * the main looper until the background run reports back.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelsavio.mobileutilities.optimizer.CoreTestState;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;

import com.pelsavio.mobileutilities.optimizer.config.prefs.OptimizerSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Registers the RealTabs shadow classes for the activity-group and tab classes; the other
 * hub-driven screen tests in this package register the same set.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.RealActivityGroup.class, RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class,
        RealTabs.RealTabSpec.class, RealTabs.TabActivities.class})
public class StartOptimizeActivityTest {
    // Resets CoreTestState with null after the test, so static app state from this run does not
    // reach the next test.
    @After
    public void tearDown() throws Exception {
        CoreTestState.reset(null);
    }

    @Test
    public void optimizeScreenRunsTheTickedStepsAndShowsTheSummary() throws Exception {
        MainScreens.startApp();
        OptimizerSettings.init(RuntimeEnvironment.getApplication());
        ((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        StartOptimizeActivity optimize = Robolectric.buildActivity(StartOptimizeActivity.class).setup().get();
        assertEquals(View.VISIBLE, optimize.prepareLayout.getVisibility());
        // With all five checkboxes unticked, the continue button must be disabled; ticking Wi-Fi
        // alone is enough to enable it again.
        optimize.killAppsCheckBox.setChecked(false);
        optimize.bluetoothCheckBox.setChecked(false);
        optimize.brightnessCheckBox.setChecked(false);
        optimize.standbyTimeCheckBox.setChecked(false);
        optimize.wifiCheckBox.setChecked(false);
        assertFalse(optimize.continueButton.isEnabled());
        optimize.wifiCheckBox.setChecked(true);
        assertTrue(optimize.continueButton.isEnabled());

        optimize.continueButton.performClick();
        // The click switches straight to the processing layout, and the unticked kill-apps box is
        // already stored in OptimizerSettings as not selected.
        assertEquals(View.VISIBLE, optimize.processingLayout.getVisibility());
        assertFalse(OptimizerSettings.isKillAppsSelected());
        // The run finishes asynchronously. Each pass sleeps 100 ms and then idles the main looper
        // so posted results get handled, for at most 100 passes (about 10 seconds) before the
        // final assertion fails.
        for (int i = 0; i < 100 && optimize.finishLayout.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, optimize.finishLayout.getVisibility());
    }
}
