/*
 * Covers three info screens: the about screen's version text, the help page loaded from app
 * assets, and the support page, whose WebView closes on back. Each test builds its activity on a
 * freshly reset CoreTestState.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelsavio.mobileutilities.common.util.AppConfig;
import com.pelsavio.mobileutilities.common.util.AppVersion;
import com.pelsavio.mobileutilities.optimizer.CoreTestState;
import com.pelsavio.mobileutilities.optimizer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** About, the asset help page and the support web page. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @Before
    public void freshState() throws Exception {
        CoreTestState.reset(RuntimeEnvironment.getApplication());
    }

    @After
    public void dropState() throws Exception {
        CoreTestState.reset(null);
    }

    @Test
    public void aboutShowsVersion() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(AppVersion.getShortVersionName(RuntimeEnvironment.getApplication()),
                ((TextView) a.findViewById(R.id.tv_product_version_value)).getText().toString());
    }

    @Test
    public void helpLoadsTheHelpAssetAfterClearingCache() throws Exception {
        HelpActivity a = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // The help page loads after a cache clear that does not finish during setup. The loop
        // polls up to 40 times, 100 ms apart (about 4 s), idling the main looper each round until
        // a URL has been loaded.
        for (int i = 0; i < 40 && shadowOf(a.webView).getLastLoadedUrl() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(shadowOf(a.webView).getLastLoadedUrl().startsWith("file:///android_asset/longevity_help"));
        // Confirms the test build actually packages assets, so a missing help file shows up here.
        assertTrue(RuntimeEnvironment.getApplication().getAssets().list("").length > 0);
    }

    @Test
    public void supportLoadsTheConfiguredPageAndBackCloses() {
        SupportActivity a = Robolectric.buildActivity(SupportActivity.class).setup().get();
        // The support screen's WebView is the first child of the content frame.
        WebView web = (WebView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(AppConfig.supportAddress, shadowOf(web).getLastLoadedUrl());
        // The configured support address must point at the local machine.
        assertTrue(AppConfig.supportAddress.startsWith("http://127.0.0.1:"));
        // The back key is passed to onKeyDown directly, and the screen must finish in response.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }
}
