/*
 * Covers two exits from the hub. Cancelling the uninstall prompt must also finish the hub opened
 * on index 0, and the cross-sell button must open the store web view on the expected page. Each
 * test opens its own hub through MainScreens and resets CoreTestState with null afterwards.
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

import android.webkit.WebView;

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
public class UninstallAskActivityTest {
    @After
    public void tearDown() throws Exception {
        CoreTestState.reset(null);
    }

    @Test
    public void cancellingTheUninstallClosesTheHub() throws Exception {
        OptimizerMainEntry hub = MainScreens.openHub(0);
        UninstallAskActivity ask = Robolectric.buildActivity(UninstallAskActivity.class).setup().get();
        // The cancel click posts work to the main thread, so the looper is idled before the test
        // checks that both activities are finishing.
        ask.findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ask.isFinishing());
        assertTrue(hub.isFinishing());
    }

    @Test
    public void crossSellPageLoadsFromTheConfiguredHost() throws Exception {
        OptimizerMainEntry hub = MainScreens.openHub(0);
        hub.findViewById(R.id.btn_sell).performClick();
        // MainScreens.next builds the activity the hub started. The URL is read back from the
        // shadow of its web view and must begin with the fixed loopback host and port and the
        // MobileCrossSell target.
        AppStoreWebView store = MainScreens.next(hub, AppStoreWebView.class);
        String url = shadowOf((WebView) store.findViewById(R.id.store_webviw)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:18461/GREntry/NonPayment?Target=MobileCrossSell"));
    }
}
