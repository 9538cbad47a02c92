/*
 * Walks the approved-apps screen reached from the hub's tab 1. It first removes a whitelisted app
 * through its checkbox and the confirmation dialog, then opens the running-process list to add
 * more. The config swaps in the RealTabs shadows, so the tab hub and its activities run as real
 * ones. It also adds PowerHogManagerTest.ProcessMemory, which supplies the memory figure the last
 * assertion reads.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelsavio.mobileutilities.optimizer.CoreTestState;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;

import com.pelsavio.mobileutilities.optimizer.powerhog.business.BatterySipperExtend;
import com.pelsavio.mobileutilities.optimizer.powerhog.business.PowerHogManagerTest;
import com.pelsavio.mobileutilities.optimizer.whitelist.WhitelistManager;

import java.util.Collections;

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
        RealTabs.RealTabSpec.class, RealTabs.TabActivities.class, PowerHogManagerTest.ProcessMemory.class})
public class ApprovedAppsActivityTest {
    @After
    public void tearDown() throws Exception {
        CoreTestState.reset(null);
    }

    @Test
    public void approvedAppsCanBeRemovedAndMoreAddedFromRunningApps() throws Exception {
        // openHub resets and starts the app, marks the tutorial and what's-new as seen, and builds
        // OptimizerMainEntry on tab 1. Its current activity is the usage screen.
        OptimizerMainEntry hub = MainScreens.openHub(1);
        Activity usage = hub.getCurrentActivity();
        BatterySipperExtend own = new BatterySipperExtend();
        own.setPackageName(usage.getPackageName());
        // The app's own package is whitelisted so the approved list has exactly one row to remove.
        new WhitelistManager(usage).addToWhitelist(Collections.singletonList(own));

        usage.findViewById(R.id.btn_start_apps_cleaner_setting).performClick();
        ApprovedAppsActivity approved = MainScreens.next(usage, ApprovedAppsActivity.class);
        assertEquals(1, approved.adapter.getCount());
        // The row view is built from the adapter with the list as parent, so the checkbox click
        // acts on item 0.
        View row = approved.adapter.getView(0, null, (ViewGroup) approved.findViewById(R.id.approved_process_listview));
        row.findViewById(R.id.approved_app_checkbox).performClick();
        approved.findViewById(R.id.remove_from_process_list).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, new WhitelistManager(usage).getWhitelistedApps().size());

        // A running app (2 MB, see ProcessMemory) is listed with its memory.
        shadowOf((ActivityManager) usage.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(OptimizerMainPowerHogActivityTest.usedApp("org.example.mail", 10123, 1)));
        approved.findViewById(R.id.add_from_process_list).performClick();
        ProcessManagerActivity processes = MainScreens.next(approved, ProcessManagerActivity.class);
        assertNotNull(processes.findViewById(R.id.add_to_approved_apps));
        // The process adapter is not ready when the activity is built, so the test waits for it
        // before reading row 0.
        CoreTestState.await(() -> processes.processAdapter != null);
        View mailRow = processes.processAdapter.getView(0, null, processes.processListView);
        // The 2 MB supplied by ProcessMemory must be shown with one decimal place.
        assertEquals("Memory: 2.0 MB", ((TextView) mailRow.findViewById(R.id.mem_info)).getText().toString());
    }
}
