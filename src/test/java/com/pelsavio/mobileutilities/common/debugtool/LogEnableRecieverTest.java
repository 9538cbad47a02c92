/*
 * Sends the log-status broadcast and checks that each digit of its status string turns one logging
 * level on or off, in both DebugFlags and LogConfig.
 */
package com.pelsavio.mobileutilities.common.debugtool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pelsavio.masia.prefs.LogConfig;
import com.pelsavio.mobileutilities.common.util.DebugFlags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogEnableRecieverTest {

    /**
     * Idling the main looper delivers the broadcast to its receiver before the caller's asserts
     * read the flags.
     */
    private static void send(String status) {
        Intent intent = new Intent("com.pelsavio.mobileutilities.debugtool.action.SEND_LOG_STATUS");
        intent.putExtra("log_status", status);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void broadcastSwitchesTheFlagsTheCodeReads() {
        // The asserts read the digits in the order verbose, debug, info, warn, error: 0 is off and
        // 1 is on.
        send("01011");
        assertFalse(DebugFlags.verboseEnabled);
        assertTrue(DebugFlags.debugEnabled);
        assertFalse(DebugFlags.infoEnabled);
        assertTrue(DebugFlags.warnEnabled);
        assertTrue(DebugFlags.errorEnabled);
        assertTrue(LogConfig.debugEnabled);
        assertFalse(LogConfig.infoEnabled);

        // With only one digit, the test expects debug and warn to be off while error stays on in
        // both flag holders.
        send("0");
        assertFalse(DebugFlags.debugEnabled);
        assertFalse(DebugFlags.warnEnabled);
        assertTrue(DebugFlags.errorEnabled);
        assertFalse(LogConfig.debugEnabled);
        assertTrue(LogConfig.errorEnabled);
    }
}
