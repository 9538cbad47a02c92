/*
 * Drives the support tool's BackendService end to end inside Robolectric. One test sends a log
 * from Settings to a local SOAP server and an SFTP server. Others cover a downgraded history
 * database, an unreachable server and the mail fallback. setUp clears the log-history DAO, the
 * saved-log directory and the callback handler; tearDown stops whatever servers startServers
 * created. Each test changes the log_collector preferences through settings. It then waits in
 * awaitNotify for the service's NOTIFY_ broadcast and checks the result it carries, the files, the
 * history rows and the screens.
 */
package com.pelsavio.mobileutilities.common.supporttool.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsavio.mobileutilities.common.supporttool.logstore.LogHistoryDao;
import com.pelsavio.mobileutilities.common.supporttool.receiver.LogCollectionCallbackReceiver;
import com.pelsavio.mobileutilities.common.supporttool.soapclient.LogTags;
import com.pelsavio.mobileutilities.common.supporttool.soapclient.LogZipper;
import com.pelsavio.mobileutilities.common.supporttool.soapclient.SupportSoapServer;
import com.pelsavio.mobileutilities.common.supporttool.task.report.ReportTask;
import com.pelsavio.mobileutilities.common.supporttool.ui.LogHistoryActivity;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.ui.SettingPreferenceActivity;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** The support tool: the log upload from Settings, its failure path and the service's other actions. */
@RunWith(RobolectricTestRunner.class)
public class BackendServiceTest {
    /**
     * Every result broadcast of the service begins with this prefix; awaitNotify matches on it,
     * and the tests compare the suffix.
     */
    private static final String NOTIFY = "com.pelsavio.mobileutilities.common.supporttool.NOTIFY_";

    /**
     * soap and sftp stay null unless startServers ran, and tearDown checks for null before
     * stopping them.
     */
    private Application app;
    private SupportSoapServer soap;
    private SshServer sftp;
    private Path sftpRoot;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Robolectric keeps static fields across tests, so the DAO held in instance is dropped
        // before each test.
        Field dao = LogHistoryDao.class.getDeclaredField("instance");
        dao.setAccessible(true);
        dao.set(null, null);
        // Logs saved by earlier tests are removed, so hasTempFiles and the upload count start from
        // nothing.
        deleteTree(new File(LogTags.supportDir));
        LogCollectionCallbackReceiver.setCallbackHandler(null);
    }

    @After
    public void tearDown() throws Exception {
        if (soap != null)
            soap.stop();
        if (sftp != null) {
            // Stopping at once, then deleting the virtual root and the host key file that
            // startServers wrote beside it under the same name plus .key.
            sftp.stop(true);
            deleteTree(sftpRoot.toFile());
            new File(sftpRoot + ".key").delete();
        }
    }

    @Test
    public void logSentFromSettingsArrivesOnSftpServerAndShowsInHistory() throws Exception {
        startServers();
        // The SOAP URL and the SFTP port both point at the servers that startServers just started.
        settings(soap.getRootUrl(), sftp.getPort());
        // This saved log is expected to be merged into the same upload; the asserts after the
        // upload check for its text.
        assertTrue("left by an earlier failed upload",
                new LogZipper(app).save(Arrays.asList("an earlier collection\r\n")));

        // Settings: "send log", then OK on the question dialog (1016). Robolectric's showDialog
        // calls only onCreateDialog(int), so the screen's onCreateDialog(int, Bundle) builds it here.
        SettingPreferenceActivity screen = Robolectric.buildActivity(SettingPreferenceActivity.class).setup().get();
        Method create = Activity.class.getDeclaredMethod("onCreateDialog", int.class, Bundle.class);
        create.setAccessible(true);
        // The Bundle argument is null because the dialog needs none; 1016 is the id of the
        // send-log question.
        AlertDialog ask = (AlertDialog) create.invoke(screen, 1016, null);
        ask.show();
        // Pressing OK makes the screen send the broadcast; startRequestedService then runs the
        // service that the receiver asked for.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        startRequestedService();
        Intent done = awaitNotify();

        assertEquals(NOTIFY + "UPLOAD_TO_CTIS_SUCCESSFUL", done.getAction());
        String token = done.getBundleExtra("CALLBACK_BUNDLE_KEY").getString("CALLBACK_BUNDLE_TOKEN_KEY");
        // The token in the result must be one that the SOAP server issued, which ties the upload
        // to that server's session.
        assertTrue(soap.getIssuedTokens().contains(token));

        // VirtualFileSystemFactory maps the SFTP root to sftpRoot, so the uploaded file appears
        // under prod/uploader on the local disk.
        File[] uploaded = sftpRoot.resolve("prod/uploader").toFile().listFiles();
        assertEquals("both logs merged into one upload", 1, uploaded.length);
        ZipFile zip = new ZipFile(uploaded[0]);
        StringBuilder log = new StringBuilder();
        for (ZipEntry entry : Collections.list(zip.entries()))
            log.append(new String(zip.getInputStream(entry).readAllBytes(), "UTF-8"));
        // Two entries are expected: the new collection and the earlier saved log.
        assertEquals(2, zip.size());
        zip.close();
        // (?s) lets .* span line breaks, and the header lines are checked with \r\n endings in the
        // order package name, version, network state.
        assertTrue(log.toString(), log.toString().matches("(?s).*\r\nPackage Name = " + app.getPackageName()
                + "\r\nVersion = [^\r\n]+\r\nNetwork Connected = (true|false)\r\n.*"));
        assertTrue(log.toString(), log.indexOf("an earlier collection") >= 0);
        // After a successful upload, the saved logs are removed from the store.
        assertFalse("sent logs leave the store", new LogZipper(app).hasTempFiles());

        Cursor rows = LogHistoryDao.getInstance(app).queryLogs();
        assertTrue(rows.moveToFirst());
        assertEquals(token, rows.getString(rows.getColumnIndex("Token")));
        rows.close();

        // populateItems makes the ListView create its child views, so getChildAt(0) returns the
        // first history row.
        ListView history = Robolectric.buildActivity(LogHistoryActivity.class).setup().get().getListView();
        shadowOf(history).populateItems();
        TextView row = (TextView) history.getChildAt(0).findViewById(R.id.tv_log_token);
        assertEquals(app.getString(R.string.log_history_token_message) + token, row.getText().toString());
    }

    @Test
    public void logHistoryOfANewerVersionSurvivesTheDowngrade() {
        // The file is created before the DAO opens it and is marked version 2. The DAO must read
        // this newer database without losing the row.
        SQLiteDatabase newer = app.openOrCreateDatabase("logCollector.db", Context.MODE_PRIVATE, null);
        newer.execSQL("CREATE TABLE log_history(_id INTEGER PRIMARY KEY, Token TEXT, logTime TEXT )");
        newer.execSQL("INSERT INTO log_history(Token, logTime) VALUES ('TOKEN-7', '1')");
        newer.setVersion(2);
        newer.close();

        Cursor history = LogHistoryDao.getInstance(app).queryLogs();
        assertTrue(history.moveToFirst());
        // Column 1 is Token in the table created above, after the _id column.
        assertEquals("TOKEN-7", history.getString(1));
        history.close();
    }

    @Test
    public void uploadReportsConnectFailureWhenServerIsUnreachable() throws Exception {
        // The socket is bound to get a free port and then closed, so connections to that port are
        // refused.
        int closedPort;
        try (java.net.ServerSocket s = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            closedPort = s.getLocalPort();
        }
        // The SOAP URL and the SFTP port both point at the closed port, so the upload fails at
        // connect time.
        settings("http://127.0.0.1:" + closedPort + "/", closedPort);

        sendLogCollectBroadcast();
        Intent done = awaitNotify();

        assertEquals(NOTIFY + "CONNECT_TO_CITS_WS_FAIL", done.getAction());
        Bundle result = done.getBundleExtra("CALLBACK_BUNDLE_KEY");
        // On failure the result code is "-1" and no token is issued; the log stays in the store
        // and no history row is written.
        assertEquals("-1", result.getString("CALLBACK_BUNDLE_RESULT_KEY"));
        assertNull(result.getString("CALLBACK_BUNDLE_TOKEN_KEY"));
        assertTrue("the log stays for a later upload", new LogZipper(app).hasTempFiles());
        Cursor rows = LogHistoryDao.getInstance(app).queryLogs();
        assertEquals(0, rows.getCount());
        rows.close();
    }

    @Test
    public void startupThenStopTaskHandsSavedLogsToMailApp() throws Exception {
        settings("http://127.0.0.1:9/", 9);
        LogZipper earlier = new LogZipper(app);
        assertTrue(earlier.save(Arrays.asList("an earlier collection\r\n")));
        File saved = earlier.getZipFile();

        // The startup intent is started with startId 1, and STOP_TASK reaches the same service
        // with startId 2.
        ServiceController<BackendService> service = startService(new Intent("com.pelsavio.mobile.tool.STARTUP_TASK"));
        service.withIntent(new Intent("com.pelsavio.mobile.tool.STOP_TASK")).startCommand(0, 2);
        Intent chooser = null;
        long end = System.currentTimeMillis() + 20000;
        // The loop polls for up to 20 seconds until the mail chooser has started and the saved zip
        // has left the store; only the first started activity is kept.
        while ((chooser == null || saved.exists()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
            if (chooser == null)
                chooser = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("no mail chooser", chooser);
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        Uri attachment = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attachment has the saved zip's name and exists as a file, while the zip's own path
        // in the store no longer exists.
        assertEquals(saved.getName(), new File(attachment.getPath()).getName());
        assertTrue(new File(attachment.getPath()).isFile());
        assertFalse("the mailed log leaves the store", saved.exists());
    }

    /**
     * The SOAP server must start first, because the SFTP password check asks it whether a GUID was
     * issued. The only login accepted is user "uploader" with an issued GUID as the password.
     */
    private void startServers() throws Exception {
        soap = new SupportSoapServer();
        soap.start();
        sftpRoot = Files.createTempDirectory("sftp");
        Files.createDirectories(sftpRoot.resolve("prod/uploader"));
        sftp = SshServer.setUpDefaultServer();
        sftp.setHost("127.0.0.1");
        // Port 0 makes the server choose a free port, and tests read it back with getPort.
        sftp.setPort(0);
        // The host key file sits next to the temporary root with the root's name plus .key, which
        // is the path tearDown deletes.
        sftp.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(sftpRoot.getParent().resolve(sftpRoot.getFileName() + ".key")));
        sftp.setPasswordAuthenticator((user, password, session) -> "uploader".equals(user) && soap.isIssuedGuid(password));
        sftp.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        sftp.setFileSystemFactory(new VirtualFileSystemFactory(sftpRoot));
        sftp.start();
    }

    /** Points the service and the SFTP target at this machine and keeps the collection short. */
    private void settings(String serverUrl, int sftpPort) {
        // commit writes the values at once, so the service sees them when it starts;
        // collect_timeout 1 keeps the collection short.
        app.getSharedPreferences("log_collector", Context.MODE_PRIVATE).edit()
                .putString("server_url", serverUrl)
                .putString("sftp_host", "127.0.0.1")
                .putInt("sftp_port", sftpPort)
                .putInt("collect_timeout", 1)
                .commit();
    }

    /** What Settings sends, then the service the receiver asks for. */
    private void sendLogCollectBroadcast() {
        Intent intent = new Intent("com.pelsavio.mobileutilities.common.supporttool.LOG_COLLECT_TASK");
        // "General" is the task code that the broadcast hands to the service.
        intent.putExtra(ReportTask.tCodeKey, "General");
        app.sendBroadcast(intent);
        startRequestedService();
    }

    private void startRequestedService() {
        // Idling runs the broadcast receiver, which records a service start instead of running it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertNotNull("LogCollectionReceiver started no service", service);
        // The started service must be BackendService before this helper runs it under Robolectric.
        assertEquals(BackendService.class.getName(), service.getComponent().getClassName());
        startService(service);
    }

    private ServiceController<BackendService> startService(Intent intent) {
        // setClass gives the intent an explicit component, so buildService works with it; the
        // service is created, then started with flags 0 and startId 1.
        intent.setClass(app, BackendService.class);
        return Robolectric.buildService(BackendService.class, intent).create().startCommand(0, 1);
    }

    /**
     * The loop polls for up to 30 seconds. idleFor advances the main looper's clock by 500 ms and
     * runs any work that is due. The first recorded broadcast with the NOTIFY prefix is returned.
     */
    private Intent awaitNotify() throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            for (Intent i : sent)
                if (i.getAction() != null && i.getAction().startsWith(NOTIFY)) {
                    // the broadcast is recorded a moment before its delivery is posted
                    Thread.sleep(200);
                    // One more second of idling lets the posted delivery run before the caller
                    // checks its results.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    return i;
                }
            Thread.sleep(50);
        }
        fail("no NOTIFY_* broadcast");
        // fail always throws; the return statement only satisfies the compiler.
        return null;
    }

    /**
     * listFiles returns null for a plain or missing file, so the recursion stops there; the result
     * of delete is ignored, so a missing tree is not an error.
     */
    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null)
            for (File c : children)
                deleteTree(c);
        f.delete();
    }
}
