/*
 * Crashes a thread with an uncaught exception and checks that the handler installed by the
 * application writes a crash log with the package name and the exception. A collector task then
 * runs, and the test checks that its saved zip carries that crash log after an "Accumulated crash
 * logs" header.
 */
package com.pelsavio.mobileutilities.common.supporttool.soapclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.pelsavio.mobileutilities.common.supporttool.model.SupportOptions;
import com.pelsavio.mobileutilities.common.supporttool.task.TaskFactory;
import com.pelsavio.mobileutilities.common.supporttool.task.report.ReportTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void uncaughtCrashIsWrittenToCrashLogAndCollectedWithTheNextLog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // External storage is reported as mounted before the crash happens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue("the application installs the crash handler",
                Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        File crashLog = new File(CrashHandler.getCrashLogPath(app));
        // The old crash log is deleted first, so the text read afterwards comes only from this
        // crash.
        crashLog.delete();

        Thread crashing = new Thread(new Runnable() {
            public void run() {
                throw new IllegalStateException("crash for the support log");
            }
        });
        // The default handler runs on the crashing thread before it ends, so after join the crash
        // log has been written.
        crashing.start();
        crashing.join();

        String written = new String(Files.readAllBytes(crashLog.toPath()), "UTF-8");
        assertTrue(written, written.contains("Package Name: " + app.getPackageName()));
        assertTrue(written, written.contains("IllegalStateException: crash for the support log"));

        LogCollectorConfig.init(app); // as BackendService.onCreate does before collecting
        SupportOptions options = new SupportOptions();
        // 0x1000 is 4096, the collect size limit set for this collection.
        options.setCollectSizeLimit(0x1000);
        // "*:V" is a logcat filter that selects every tag at verbose level.
        options.setLogLevel("*:V");
        options.setLogFileName("General");
        ReportTask collector = TaskFactory.createTask("Collector_General");
        collector.setOptions(options);
        collector.setContext(app);
        collector.setHandler(new Handler(Looper.getMainLooper()));
        // The steps run in order: prepare, then collect, then saveToLocal, which writes the zip
        // into the LogZipper store.
        collector.prepare();
        collector.collect();
        collector.saveToLocal();

        LogZipper store = new LogZipper(app);
        File[] saved = store.getTempFiles();
        // The last file in the store's list is taken as this collection's zip; its name must start
        // with the log file name set in the options.
        File zipFile = saved[saved.length - 1];
        assertTrue(zipFile.getName(), zipFile.getName().startsWith("General_"));
        ZipFile zip = new ZipFile(zipFile);
        String log = new String(zip.getInputStream(zip.entries().nextElement()).readAllBytes(), "UTF-8");
        zip.close();
        // The whole crash text must follow the header line directly.
        assertTrue(log, log.contains("Accumulated crash logs = \n" + written));
        // The collected log must begin with the device model line.
        assertEquals(0, log.indexOf("Device Model: "));
    }
}
