/*
 * Installs itself as the process-wide default uncaught-exception handler and remembers the handler
 * it replaced. On a crash it builds a report of package name, version, network state, time and
 * stack trace, and logs it when error logging is on. It then appends the report to crash.log in a
 * longevity folder under the app's external files directory and hands the crash to the previous
 * handler. init must run before any crash, since the report and the directory lookup use the
 * stored context. getCrashLogPath gives other code the same file path.
 */
package com.pelsavio.mobileutilities.common.supporttool.soapclient;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = LogTag.getTag(CrashHandler.class);

    /**
     * Static, holding whichever handler was the default when init ran.
     */
    private static Thread.UncaughtExceptionHandler defaultHandler;

    private Context context;
    private static CrashHandler instance;

    private CrashHandler() {

    }

    public static CrashHandler getInstance() {
        if (null == instance) {
            instance = new CrashHandler();
        }
        return instance;
    }

    private String buildDeviceInfo() {
        StringBuilder sb = new StringBuilder();

        // package name
        sb.append("Package Name: ").append(context.getPackageName()).append(" \r\n");

        // version code, version name
        try {
            // A failed package lookup is swallowed, so the report simply lacks a Version line.
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                context.getPackageName(), 0);

            int intCurVersion = packageInfo.versionCode;
            String curVersion = packageInfo.versionName;

            // With versionName 2.1 and versionCode 21 this writes "Version: 2.1(21)".
            sb.append("Version: ").append(curVersion).append("(").append(intCurVersion).append(")").append(" \r\n");
        } catch (PackageManager.NameNotFoundException e) {
        }

        // network state
        sb.append("Network connected: ").append(isNetworkConnected()).append(" \r\n");
        
        // time
        sb.append("Time: " + new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.sss").format(new Date()))
                .append(" \r\n");

        return sb.toString();
    }

    /**
     * Returns the absolute path of the crash log file, or null if external storage is not available.
     */
    public static String getCrashLogPath(Context aContext) {
        String crashDirPath = getCrashDir(aContext);
        // isEmpty also covers the null that getCrashDir returns when storage is unavailable.
        if (!TextUtils.isEmpty(crashDirPath)) {
            File crashFile = new File(crashDirPath, "crash.log");
            return crashFile.getAbsolutePath();
        }
        return null;
    }

    private static String getCrashDir(Context aContext) {
        String path = null;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // getExternalFilesDir can return null even when the storage is mounted; the path then
            // stays null and no crash file is written.
            File root = aContext.getExternalFilesDir(null);
            if (null != root) {
                path = new StringBuilder(root.getPath())
                        .append(File.separator).append("longevity").toString();
            }
        }
        return path;
    }

    private boolean isNetworkConnected() {
        boolean isNetworkConnected = false;
        ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            isNetworkConnected = networkInfo.isConnected();
        }
        return isNetworkConnected;
    }
    public void init(Context aContext) {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // From here on, uncaught exceptions on every thread without its own handler reach
        // uncaughtException.
        Thread.setDefaultUncaughtExceptionHandler(this);

        // The application context is kept so that the handler does not hold on to the component
        // passed in.
        context = aContext.getApplicationContext();

    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // The try covers building and writing the report, so a failure there cannot stop the
        // hand-off to the previous handler at the end.
        try {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            // The stack trace, including its causes, is rendered to a string so it can go to both
            // logcat and the file.
            e.printStackTrace(printWriter);

            StringBuilder sb = new StringBuilder();
            sb.append(buildDeviceInfo())
                    .append(writer.toString()).append("=============================\r\n");
            String result = sb.toString();

            if (DebugFlags.errorEnabled) {
                Log.e(TAG, "Exception caught by CrashHanlder:" + result);
            }

            String crashDirPath = getCrashDir(context);

            if (!TextUtils.isEmpty(crashDirPath)) {

                File crashDir = new File(crashDirPath);
                if (!crashDir.exists()) {
                    // The result of mkdirs is not checked; if it fails, FileWriter throws and the
                    // outer catch logs the error.
                    crashDir.mkdirs();
                }
                File crashFile = new File(crashDirPath, "crash.log");

                //Delete crash log if more than 10KB
                if (crashFile.exists() && crashFile.length() > 10 * 1024) {
                    crashFile.delete();
                }

                FileWriter fileWriter = null;
                try {
                    // Write the stack trace to a file.
                    fileWriter = new FileWriter(crashFile, true);
                    fileWriter.write(result);
                } finally {
                    if (fileWriter != null) {
                        fileWriter.close();
                    }
                }
            }

        } catch (Exception ex) {
            if (DebugFlags.errorEnabled) {
                Log.e(TAG, ex.getMessage(), ex);
            }
        }
        // Passing the crash on lets the platform handler run, which ends the process.
        defaultHandler.uncaughtException(t, e);
    }




}
