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
public class OptimizerMainPowerHogActivityTest {
    @After
    public void tearDown() throws Exception {
        CoreTestState.reset(null);
    }

    @Test
    public void usageTabDrawsThePieAndTheCleanerAsksBeforeKillingApps() throws Exception {
        OptimizerMainEntry hub = MainScreens.openHub(1);
        OptimizerMainPowerHogActivity usage = (OptimizerMainPowerHogActivity) hub.getCurrentActivity();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(usage.pieChartView.getCurrentDrainTyep() != null);

        usage.findViewById(R.id.imageViewList).performClick();
        assertEquals(View.VISIBLE, usage.findViewById(R.id.linearLayout_listTopApp).getVisibility());
        usage.findViewById(R.id.btn_start_apps_cleaner).performClick();
        assertTrue(usage.cleanerDialog.isShowing());
        usage.cleanerDialog.findViewById(R.id.cb_never_show).performClick();
        usage.cleanerDialog.findViewById(R.id.btn_next).performClick();
        assertTrue(AppPreferences.isRunningAppsCleanAccept());
        assertFalse(usage.cleanerDialog.isShowing());
    }
}
