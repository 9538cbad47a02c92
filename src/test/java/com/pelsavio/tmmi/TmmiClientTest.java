/*
 * Checks MarsRatingFetcher's rating lookup through TmmiClient against a TmmiQueryServer loaded
 * with ranks from a test resource and given an app id and key. TmmiClient's server address is
 * static, so setUp points it at the server and tearDown sets it back to null before stopping the
 * server.
 */
package com.pelsavio.tmmi;

import static org.junit.Assert.assertEquals;

import android.content.pm.PackageInfo;

import com.pelsavio.mobileutilities.optimizer.marsalert.business.MarsRatingFetcher;
import com.pelsavio.mobileutilities.optimizer.marsalert.business.MarsResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.TmmiQueryServer;

/** App reputation: MarsRatingFetcher's signed queries through TmmiClient to the loopback server. */
@RunWith(RobolectricTestRunner.class)
public class TmmiClientTest {
    private TmmiQueryServer server;

    @Before
    public void setUp() throws Exception {
        server = new TmmiQueryServer(getClass().getResourceAsStream("/standin/tmmi-ranks.properties"),
                "APP_ID_PLACEHOLDER", "APP_KEY_PLACEHOLDER");
        TmmiClient.setServerAddress(server.address());
    }

    @After
    public void tearDown() {
        TmmiClient.setServerAddress(null);
        server.stop();
    }

    private static PackageInfo pkg(String name, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionCode = versionCode;
        return info;
    }

    @Test
    public void ratesByVersionThenFallsBackToPackageOnly() {
        // Version 7 has its own rank, so one query gives result 0 and "5" under key 8601.
        MarsResult rated = new MarsRatingFetcher().fetchRating(pkg("com.example.drainer", 7));
        assertEquals(0, rated.getResultCode());
        assertEquals("5", rated.get("8601"));

        // no rank for version 9: the second query by package name finds one
        MarsResult fallback = new MarsRatingFetcher().fetchRating(pkg("com.example.drainer", 9));
        assertEquals(0, fallback.getResultCode());
        assertEquals("4", fallback.get("8601"));
        assertEquals(3, server.queries.size());

        // A package with no rank either way gives -1.
        assertEquals(-1, new MarsRatingFetcher().fetchRating(pkg("com.example.unknown", 1)).getResultCode());
    }

    @Test
    public void unreachableServerIsAnError() {
        server.stop();
        // With the server stopped, the fetch returns -2 rather than throwing.
        assertEquals(-2, new MarsRatingFetcher().fetchRating(pkg("com.example.saver", 1)).getResultCode());
    }
}
