/*
 * Opens the drain chart screen with three battery samples over one hour and checks that the first
 * and last levels are shown. It then checks that the usage button sends the user to the hub's
 * usage list and closes the chart. The RealTabs shadows are configured as in the other hub tests.
 * The app is started first so its service is running and bound.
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

import java.util.ArrayList;
import java.util.Arrays;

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
public class DrainLineChartActivityTest {
    @After
    public void tearDown() throws Exception {
        CoreTestState.reset(null);
    }

    @Test
    public void drainAlertShowsTheLevelsAndOpensTheUsageList() throws Exception {
        MainScreens.startApp();
        // Samples 80, 71 and 62 span startTime 0 to endTime 3,600,000 ms, which is one hour.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrainLineChartActivity.class)
                .putExtra("sampleList", new ArrayList<Integer>(Arrays.asList(80, 71, 62)))
                .putExtra("startTime", 0L).putExtra("endTime", 3600000L);
        DrainLineChartActivity drain = Robolectric.buildActivity(DrainLineChartActivity.class, intent).setup().get();
        String shown = ((TextView) drain.findViewById(R.id.tv_drain_samples)).getText().toString();
        // The shown text is the failure message, so a failed run prints what the screen displayed.
        assertTrue(shown, shown.contains("80%") && shown.contains("62%"));

        drain.findViewById(R.id.btn_check_power_hog_apps).performClick();
        Intent next = shadowOf(drain).getNextStartedActivity();
        assertEquals(OptimizerMainEntry.class.getName(), next.getComponent().getClassName());
        // Both extras must be 1. The default of -1 makes a missing extra fail the check instead of
        // passing as 0.
        assertEquals(1, next.getIntExtra("tab_select", -1));
        assertEquals(1, next.getIntExtra("tab_select_option", -1));
        // The chart closes itself after starting the hub.
        assertTrue(drain.isFinishing());
    }
}
