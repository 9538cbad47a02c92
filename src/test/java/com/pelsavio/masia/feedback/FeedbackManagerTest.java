/*
 * Checks FeedbackManager's state machine from the outside. In the first test, the TIME_CHANGE
 * alarm hands the one data file to TmFbEngine, the file is deleted and the manager returns to
 * waiting for the alarm. In the second test, with no active network, the manager waits for a
 * connection. A connectivity broadcast then brings it back to the alarm wait and removes its
 * receiver. Each test stops the manager and resets the singletons on both sides.
 */
package com.pelsavio.masia.feedback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.pelsavio.masia.MasiaTestSupport;
import com.pelsavio.masia.StoragePaths;
import com.pelsavio.masia.pb.MasiaInfoProtos.MasiaInfoPackage;
import com.pelsavio.tmfbeng.TmFbEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedbackManagerTest {

    @Before
    public void setUp() throws Exception {
        MasiaTestSupport.resetSingletons();
    }

    @After
    public void tearDown() throws Exception {
        MasiaTestSupport.resetSingletons();
    }

    @Test
    public void alarmHandsEachDataFileToTheEngineAndDeletesWhatWasSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dataDir = new File(StoragePaths.getDataPath(app));
        dataDir.mkdirs();
        File data = new File(dataDir, "period.proto");
        // The bytes are kept so they can be compared with what the engine reports as sent.
        byte[] bytes = MasiaInfoPackage.newBuilder().setUuid("u1").setVersion(8).build().toByteArray();
        FileOutputStream out = new FileOutputStream(data);
        out.write(bytes);
        out.close();

        FeedbackManager manager = FeedbackManager.getInstance(app);
        manager.initialize(false, 7L * 24 * 60 * 60 * 1000);
        manager.setLanguage("ja");
        manager.restart();
        // After restart, the manager waits for its alarm.
        assertEquals(State.STATE_WAIT_ALARM, manager.state);

        // The same action the feedback alarm carries, as matched by feedbackAlarm in
        // MasiaManagerTest.
        app.sendBroadcast(new Intent("com.pelsavio.tmfbe.TIME_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();
        // Polls for at most 300 × 100 ms = 30 s, because the work runs off the main thread.
        for (int i = 0; i < 300 && manager.state != State.STATE_WAIT_ALARM; i++) {
            Thread.sleep(100);
        }
        assertEquals(State.STATE_WAIT_ALARM, manager.state);
        assertFalse(data.exists());
        List<byte[]> sent = TmFbEngine.getSentData();
        // The last data sent must equal the file's bytes exactly.
        assertArrayEquals(bytes, sent.get(sent.size() - 1));
        assertEquals("jp.feedback-service.example", TmFbEngine.getHost());
        // Stops the manager so no alarm or receiver carries into the next test.
        manager.stop();
    }

    @Test
    public void withoutDataConnectionTheAlarmWaitsForOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after it is cleared.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        FeedbackManager manager = FeedbackManager.getInstance(app);
        manager.initialize(false, 7L * 24 * 60 * 60 * 1000);
        manager.restart();
        app.sendBroadcast(new Intent("com.pelsavio.tmfbe.TIME_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();
        // Without a network, the alarm leaves the manager waiting for a connection.
        assertEquals(State.STATE_WAIT_CONNECTION, manager.state);

        // Connected again: no data files, so the next alarm is set instead of a work thread.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(State.STATE_WAIT_ALARM, manager.state);
        // Once connected, the manager must have unregistered its connection receiver.
        assertFalse(shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION))
                .contains(manager.connectionReceiver));
        manager.stop();
    }
}
