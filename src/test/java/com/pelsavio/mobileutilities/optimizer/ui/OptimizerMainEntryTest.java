/*
 * Robolectric tests for the tabbed hub activity. The first test opens the hub on tab 2 with
 * MainScreens.openHub and checks its three tabs and the alert activity hosted there. It then
 * follows the sell button to the store web view and checks which links stay in the page. Last, it
 * sends the "cancel_uninstall" broadcast scoped to the package and expects the hub to finish. The
 * second test starts the hub from a launcher intent, expects it to start the tutorial for a
 * result, and after returning RESULT_OK expects a first-scan dialog and a set preference.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
public class OptimizerMainEntryTest {
    @After
    public void tearDown() throws Exception {
        // Clears the shared test state so that tabs, dialogs or preferences from one test do not
        // affect the next.
        CoreTestState.reset(null);
    }

    @Test
    public void hubOpensTheAskedTabAndItsStoreButtonOpensTheCrossSellPage() throws Exception {
        OptimizerMainEntry hub = MainScreens.openHub(2);
        // Tab indexes start at 0, so index 2 is the last of the three tabs, the one hosting the
        // alert activity.
        assertEquals(3, hub.getTabWidget().getChildCount());
        assertEquals(2, hub.getTabHost().getCurrentTab());
        assertTrue(hub.getCurrentActivity() instanceof OptimizerMainAlertActivity);

        hub.findViewById(R.id.btn_sell).performClick();
        AppStoreWebView store = MainScreens.next(hub, AppStoreWebView.class);
        WebView page = (WebView) store.findViewById(R.id.store_webviw);
        WebViewClient client = shadowOf(page).getWebViewClient();
        // Returning false keeps the store's own URL inside the WebView. Returning true means the
        // client handled the link itself, here by starting an activity whose data is that URL, as
        // the next assertion checks.
        assertFalse("a store link stays in the page", client.shouldOverrideUrlLoading(page, store.buildUrl()));
        assertTrue(client.shouldOverrideUrlLoading(page, "https://elsewhere.example/offer"));
        assertEquals("https://elsewhere.example/offer", shadowOf(store).getNextStartedActivity().getDataString());

        // The category is the package name, so only a receiver whose filter adds that category
        // matches. Idling the main looper delivers the broadcast before isFinishing is checked.
        hub.sendBroadcast(new Intent("cancel_uninstall").addCategory(hub.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hub.isFinishing());
    }

    @Test
    public void firstRunShowsTheTutorialThenOffersTheFirstScan() throws Exception {
        MainScreens.startApp();
        // The hub is built from the launcher intent instead of openHub, so it is expected to open
        // on tab 0.
        OptimizerMainEntry hub = Robolectric.buildActivity(OptimizerMainEntry.class, MainScreens.startFromLauncher(-1))
                .setup().get();
        assertEquals(0, hub.getTabHost().getCurrentTab());
        // This is the intent the hub passed to startActivityForResult, and receiveResult below
        // needs that same intent to route the result back to the hub.
        Intent tutorial = shadowOf((Activity) hub).getNextStartedActivityForResult().intent;
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());

        shadowOf((Activity) hub).receiveResult(tutorial, Activity.RESULT_OK, null);
        Dialog firstScan = ShadowDialog.getLatestDialog();
        assertNotNull(firstScan.findViewById(R.id.btn_scan));
        assertTrue(AppPreferences.isScanAllAppsInitAppViaMars());
    }
}
