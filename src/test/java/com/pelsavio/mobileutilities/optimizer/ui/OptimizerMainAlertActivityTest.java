/*
 * Opens the tab hub on tab index 2, takes the activity that tab started, and taps three of its
 * rows. One row must start StandbySaverActivity, one must flip the stored drain-alert flag, and
 * one must show a dialog. Each row is found through findViewById on the tab's own activity, so
 * that tab must already be started with its layout set.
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
public class OptimizerMainAlertActivityTest {
    @After
    public void tearDown() throws Exception {
        CoreTestState.reset(null);
    }

    @Test
    public void premiumTabRowsOpenTheirScreensAndTheAlertBoxesAreStored() throws Exception {
        // Index 2 is the tab whose current activity is cast to OptimizerMainAlertActivity on the
        // next line. The cast throws ClassCastException if the tab order changes.
        OptimizerMainEntry hub = MainScreens.openHub(2);
        OptimizerMainAlertActivity premium = (OptimizerMainAlertActivity) hub.getCurrentActivity();

        premium.findViewById(R.id.rl_stand_by_auto_saver).performClick();
        // getNextStartedActivity pops the oldest intent not yet read, so here it returns the
        // intent from this click.
        assertEquals(StandbySaverActivity.class.getName(),
                shadowOf(premium).getNextStartedActivity().getComponent().getClassName());

        // The flag is read before the tap, so the check proves a toggle from whatever the starting
        // value is.
        boolean drain = AppPreferences.isDrainAlert();
        premium.findViewById(R.id.rl_drain_alert).performClick();
        assertEquals(!drain, AppPreferences.isDrainAlert());

        premium.findViewById(R.id.rl_low_battery_alert).performClick();
        // getLatestDialog returns the most recently shown dialog, so it must be the one this tap
        // opened.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
