/*
 * Runs one product update pass as a started service and reports progress and outcome as
 * notifications. onStart gives the native layer the package name, blocks re-entry with the static
 * running flag, clears temporary files and calls startUpdate. startUpdate checks connectivity,
 * then tests any APK already in the download folder for version format and size. It then either
 * offers to install that APK right away, or clears the download folders and starts an
 * UpdateProductTask. Public static fields hold paths, the progress notification and its text
 * styles for use outside the instance, and setNotification with type 0 must run before
 * postUpdatingNotification.
 */
package com.pelsavio.mobileutilities.optimizer.au;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.pelsavio.mobileutilities.common.util.AppVersion;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;

import java.io.File;

public class UpdateProductService extends Service {

    static final String logTag = LogTagUtil.buildLogTag(UpdateProductService.class);
    /**
     * setNotification uses the styled layout with these colors and sizes only when both colors are
     * non-null; otherwise it uses the plain layout as it is.
     */
    public static Integer titleTextColor = null;
    public static float titleTextSize = 15f;
    public static Integer percentTextColor = null;
    public static float percentTextSize = 11f;

    static String savedPath = null;
    public static String productVersion = null;
    /**
     * Set by prepareProductDir to whichever download folder it chose.
     */
    public static String productDir = null;
    /**
     * Filled by hasDownloadedApk and read by setNotification type 2 as the install activity's
     * apk_path extra; null when no APK was found.
     */
    public static String apkPath = null;
    public static String appHomePath;

    /**
     * All result notices share resultNotifyId, so each new result replaces the previous one, while
     * the progress notification keeps its own id and can show beside a result.
     */
    public static int updatingNotifyId = 281;
    public static int resultNotifyId = 282;
    /**
     * Set only by setNotification type 0; postUpdatingNotification reposts it through the manager
     * stored by the last setNotification call.
     */
    public static Notification notification = null;
    private static NotificationManager notificationManager = null;
    /**
     * onStart proceeds only while this is false and then sets it; onDestroy clears it.
     */
    public static boolean running = false;

    /**
     * Holds the installed app's version name when UpdateProductTask is created. The exception is a
     * kept APK that passed the format and size checks but got no -2 from doUpdateCheck, where it
     * holds that APK's version.
     */
    String currentVersion;

    /**
     * Maps a result code to a setNotification type: 0→0, 4→1, 7→2, 10→3, 16→5 and 47→6. Any other
     * code, such as 6, maps to 4 (file damaged).
     */
    public static int toNotifyType(int result) {
        switch (result) {
        case 0:
            return 0;
        case 4:
            return 1;
        case 7:
            return 2;
        case 10:
            return 3;
        case 16:
            return 5;
        case 47:
            return 6;
        default:
            return 4;
        }
    }

    static {
        // Loads the native library once, when the class initializes; a failed load is only logged,
        // and the class still loads.
        try {
            System.loadLibrary("tmms-au-jni");
            Log.i(logTag, "load tmms-au-jni library success");
        } catch (UnsatisfiedLinkError e) {
            Log.i(logTag, "load tmms-au-jni library failed");
        }
    }

    /**
     * Relies on an earlier setNotification call, which sets notificationManager, made with type 0
     * so notification holds the progress view.
     */
    public static void postUpdatingNotification() {
        notificationManager.notify(updatingNotifyId, notification);
    }

    /**
     * Asks the native layer to stop and removes the progress notification whatever it returns; a
     * nonzero return is only logged.
     */
    public static void cancelUpdate(Context context) {
        int ret = LongevityAuJni.cancelProductUpdate();
        clearNotification(context, 0);
        if (ret != 0) {
            Log.e(logTag, "cancelProductUpdate ERROR!");
        }
    }

    /**
     * Posts the notice for a type: 0 is the ongoing progress view under updatingNotifyId, and 1 to
     * 7 are result notices under resultNotifyId. An unknown type shows the same failure notice as
     * 6. Every call also stores the system NotificationManager.
     */
    public static void setNotification(Context context, int type) {
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        switch (type) {
        case 0: // updating
            notification = new Notification(R.drawable.optimize_status_icon,
                    context.getString(R.string.product_updating_title), 0L);

            if ((titleTextColor != null) && (percentTextColor != null)) {
                Log.d(logTag, "In setNotification, set to system notification color");
                notification.contentView = new RemoteViews(context.getPackageName(),
                        R.layout.product_dwd_ntf);
                notification.contentView.setTextColor(R.id.product_down_title,
                        titleTextColor.intValue());
                notification.contentView.setFloat(R.id.product_down_title,
                        "setTextSize", titleTextSize);

                notification.contentView.setTextColor(R.id.tv_product_down_per,
                        percentTextColor.intValue());
                notification.contentView.setFloat(R.id.tv_product_down_per,
                        "setTextSize",percentTextSize);              
                
                notification.contentView.setTextColor(R.id.tv_product_cancel,
                        percentTextColor.intValue());
                notification.contentView.setFloat(R.id.tv_product_cancel,
                        "setTextSize", percentTextSize);
            } else {
                Log.d(logTag, "In setNotification, use default color");
                notification.contentView = new RemoteViews(context.getPackageName(),
                        R.layout.product_dwd_ntf2);
            }
            // Progress starts at 0 of 100 with the label "0%"; later changes to these views show
            // once postUpdatingNotification reposts the notification.
            notification.contentView.setProgressBar(R.id.pb_product_down, 100, 0, false);
            notification.contentView.setTextViewText(R.id.tv_product_down_per, "0%");
            // Assigning rather than OR-ing leaves ongoing as the only flag, so the user cannot
            // swipe the notice away and it stays until cancelled by id.
            notification.flags = Notification.FLAG_ONGOING_EVENT;

            // cancel button
            Intent cancelIntent = new Intent(CancelUpdate.cancelUpdateAction);
            // The package name is added as a category, so only receivers whose filter lists that
            // category, besides the cancel action, match the broadcast.
            cancelIntent.addCategory(context.getPackageName());
            PendingIntent pendingTntent = PendingIntent.getBroadcast(context, 0,
                    cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Tapping anywhere on the progress notification sends the cancel broadcast.
            notification.contentIntent = pendingTntent;
            notificationManager.notify(updatingNotifyId, notification);
            break;
        case 1: // update result
            Notification resultNotification = new Notification(R.drawable.optimize_status_icon,
                    context.getString(R.string.product_update_result_title),
                    0L);

            // Tapping starts this service again; the notice has no auto-cancel flag.
            Intent intent = new Intent(context, UpdateProductService.class);
            PendingIntent pend = PendingIntent.getService(context, 0, intent, 0);

            String title = context.getString(R.string.product_update_result_title);
            String info = context.getString(R.string.product_update_use_cancel);
            resultNotification.setLatestEventInfo(context, title, info, pend);
            notificationManager.notify(resultNotifyId, resultNotification);
            break;
        case 2: // download complete
            resultNotification = new Notification(R.drawable.optimize_status_icon,
                    context.getString(R.string.product_update_product_install_title),
                    0L);
            // Auto-cancel removes the notice once tapped. The tap opens InstallProductActivity
            // with apkPath, so hasDownloadedApk must have filled apkPath first.
            resultNotification.flags |= Notification.FLAG_AUTO_CANCEL;

            Intent intentInstall = new Intent(context, InstallProductActivity.class);
            intentInstall.putExtra("apk_path", apkPath);
            Log.d(logTag, "File path: " + apkPath);
            pend = PendingIntent.getActivity(context, 0, intentInstall,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            resultNotification.setLatestEventInfo(
                    context,
                    context.getString(R.string.product_update_product_install_title),
                    context.getString(R.string.product_update_product_install_msg),
                    pend);
            notificationManager.notify(resultNotifyId, resultNotification);
            break;
        case 3: // no need update immediately
            resultNotification = new Notification(R.drawable.ico_notification_list_update,
                    context.getString(R.string.product_update_result_title), 0L);
            resultNotification.flags |= Notification.FLAG_AUTO_CANCEL;

            // The intent names no target; the notice only reports that no update is needed, and
            // FLAG_AUTO_CANCEL clears it on tap.
            intent = new Intent();
            pend = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            resultNotification.setLatestEventInfo(context,
                    context.getString(R.string.product_update_result_title),
                    context.getString(R.string.product_update_no_update_needed), pend);
            notificationManager.notify(resultNotifyId, resultNotification);
            break;
        case 4: // file damaged
            resultNotification = new Notification(R.drawable.ico_notification_list_update,
                    context.getString(R.string.product_update_result_title), 0L);
            // Types 4 to 7 and the default share this pattern: no auto-cancel, and a tap starts
            // this service again, which begins a new pass unless running is still true.
            intent = new Intent(context, UpdateProductService.class);
            pend = PendingIntent.getService(context, 0, intent, 0);

            resultNotification.setLatestEventInfo(context,
                    context.getString(R.string.product_update_result_title),
                    context.getString(R.string.product_update_file_damaged), pend);
            notificationManager.notify(resultNotifyId, resultNotification);
            break;

        case 5: // no space
            resultNotification = new Notification(R.drawable.ico_notification_list_update,
                    context.getString(R.string.product_update_result_title), 0L);
            intent = new Intent(context, UpdateProductService.class);
            pend = PendingIntent.getService(context, 0, intent, 0);

            resultNotification.setLatestEventInfo(context,
                    context.getString(R.string.product_update_result_title),
                    context.getString(R.string.product_update_limited_space), pend);
            notificationManager.notify(resultNotifyId, resultNotification);
            break;
        case 6: // failed
            resultNotification = new Notification(R.drawable.ico_notification_list_update,
                    context.getString(R.string.product_update_result_title), 0L);
            intent = new Intent(context, UpdateProductService.class);
            pend = PendingIntent.getService(context, 0, intent, 0);

            resultNotification.setLatestEventInfo(context,
                    context.getString(R.string.product_update_result_title),
                    context.getString(R.string.product_update_failed), pend);
            notificationManager.notify(resultNotifyId, resultNotification);
            break;
        case 7: // mobile network exception
            resultNotification = new Notification(R.drawable.ico_notification_list_update,
                    context.getString(R.string.product_update_result_title), 0L);
            intent = new Intent(context, UpdateProductService.class);
            pend = PendingIntent.getService(context, 0, intent, 0);

            resultNotification
                    .setLatestEventInfo(context, context
                            .getString(R.string.product_update_result_title), context
                            .getString(R.string.product_update_network_problem), pend);
            notificationManager.notify(resultNotifyId, resultNotification);
            break;
        default: // failed
            resultNotification = new Notification(R.drawable.ico_notification_list_update,
                    context.getString(R.string.product_update_result_title), 0L);
            intent = new Intent(context, UpdateProductService.class);
            pend = PendingIntent.getService(context, 0, intent, 0);

            resultNotification.setLatestEventInfo(context,
                    context.getString(R.string.product_update_result_title),
                    context.getString(R.string.product_update_failed), pend);
            notificationManager.notify(resultNotifyId, resultNotification);
            break;
        }
    }

    /**
     * Runs the shell command chmod 775 on the path and waits for it to finish. Exit code 0 is
     * logged as success, and any other code or exception is only logged; the process is destroyed
     * afterwards either way.
     */
    public static void chmodPath(String dirPath) {
        int ret;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec(new String("chmod 775 " + dirPath));
            ret = p.waitFor();
            if (ret == 0) {
                Log.d(logTag, "chmod " + dirPath + "success");
            } else {
                Log.d(logTag, "chmod " + dirPath + "failed");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (p != null) {
                p.destroy();
            }
        }
    }

    /**
     * Deletes everything below path depth-first, recursing into each child with isDelete true, and
     * deletes path itself only when isDelete is true. deletePath("/x", false) on /x/a/b.apk
     * removes b.apk, then a, and keeps /x. A failed delete is only logged.
     */
    private static void deletePath(String path, boolean isDelete) {
        Log.d(logTag, "Path= " + path + " isDelete= " + isDelete);
        try {
            File file = new File(path);
            if (file.exists()) {
                File subList[] = file.listFiles();
                if (subList != null) {
                    for (File f : subList) {
                        deletePath(f.toString(), true);
                    }
                }
                if (isDelete) {
                    boolean flag = false;
                    try {
                        flag = file.delete();
                        Log.d(logTag, "delete file=" + file + " flag= " + flag);
                    } catch (Exception e) {
                        Log.e(logTag, "failed to delete file: " + file + ", skip it");
                    }
                } else {
                    Log.d(logTag, "do not delete the root folder");
                }
            } else {
                Log.e(logTag, "Delete folder not exist");
            }
        } catch (Exception e) {
            Log.e(logTag, "clear path failed!");
        }
    }

    /**
     * Uses a folder on external storage when it is mounted, and otherwise files/product/ under the
     * app's data folder, which also gets chmod 775. It creates the folder if needed, stores it in
     * productDir and returns it with a trailing slash.
     */
    public static String prepareProductDir(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            productDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/longevity/";
            File outDir = new File(productDir);
            outDir.mkdirs();
        } else {
            productDir = "/data/data/" + context.getPackageName() + "/files/product/";
            File outDir = new File(productDir);
            outDir.mkdirs();
            chmodPath(productDir);
        }
        return productDir;
    }

    /**
     * Returns the absolute path of the first entry, in listFiles order, whose name ends in .apk
     * ignoring case (e.g. "Update.APK"). Returns null if the path is missing, is not a folder or
     * holds no such file.
     */
    public static String findApkFile(String savePath) {

        File file = new File(savePath);
        String apkFullPath = null;
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    String name = f.getName().toLowerCase();
                    if (name.endsWith(".apk")) {
                        apkFullPath = f.getAbsolutePath();
                        return apkFullPath;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Type 0 cancels the progress notification; any other type, such as the 2 that onStart passes,
     * cancels the current result notice.
     */
    public static void clearNotification(Context context, int type) {
        Log.d(logTag, "clearNotification,type = " + type);
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (type == 0) {
            nm.cancel(updatingNotifyId);
        } else {
            nm.cancel(resultNotifyId);
        }
    }

    /**
     * prepareProductDir creates the download folder as a side effect before it is searched.
     */
    public static String getDownloadedApkPath(Context context) {
        final String path = prepareProductDir(context);
        return findApkFile(path);
    }

    /**
     * Empties Library/AU_Data/AU_Temp under the app's data folder but keeps that folder.
     */
    final void clearTempFiles() {
        final String tmpDirPath = "/data/data/" + getPackageName()
                + "/Library/AU_Data/AU_Temp";
        deletePath(tmpDirPath, false);
    }

    /**
     * Also stores the found path, or null, in apkPath for setNotification type 2.
     */
    final Boolean hasDownloadedApk() {
        apkPath = getDownloadedApkPath(getApplicationContext());
        return (apkPath != null);
    }

    /**
     * Empties both possible download folders, whichever one prepareProductDir picked; the external
     * one is emptied only while it is mounted. The folders themselves are kept.
     */
    public static void clearDownloadDirs(Context context) {

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            final String apkDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/longevity/";
            Log.d(logTag, "APK in Sdcard path = " + apkDir);
            deletePath(apkDir, false);
        }
        final String apkDir = "/data/data/" + context.getPackageName() + "/files/product/";
        Log.d(logTag, "APK in memory of system path = " + apkDir);
        deletePath(apkDir, false);
    }

    /**
     * Every path that does not return early clears the download folders before UpdateProductTask
     * starts.
     */
    private void startUpdate() {

        // Either a mobile or a Wi-Fi connection counts as online.
        Boolean isNetworkConnected = (DeviceSettings
                .isNetworkConnected(getApplicationContext()) || DeviceSettings
                .isWifiConnected(getApplicationContext()));

        // When offline, it posts notice type 7 and stops, after which onDestroy resets running.
        if (isNetworkConnected == false) {
            Log.w(logTag, "Mobile network status is DISCONNECTED");
            setNotification(getApplicationContext(), 7);
            stopSelf();
            return;
        }

        if (hasDownloadedApk() == true) {
            Log.d(logTag, "Apk exist, check its version.");

            // The kept APK's version must split on dots into exactly three parts, e.g. "2.1.0".
            // "2.1" or null fails, and the download restarts from the installed version.
            currentVersion = LongevityAuJni.getCurrentDownloadProductVersion();
            String sVersions[];
            if (!((currentVersion != null) &&
                    ((sVersions = currentVersion.split("\\.")) != null) &&
                    (sVersions.length == 3))) {
                Log.d(logTag, "can not find Apk version or the version format illegal, download a new APK.");
                clearDownloadDirs(getApplicationContext());
                currentVersion = AppVersion.getVersionName(getApplicationContext());
            } else if (LongevityAuJni.checkDownloadProductSize() == true) {

                // This branch is reached only when the native size check passes, and doUpdateCheck
                // is given the kept APK's version instead of the installed one.
                Log.d(logTag, "check if it need to download a new APK, current APK version="
                        + currentVersion);
                int ret = CheckIsUpdate.doUpdateCheck(getApplicationContext(), currentVersion);
                // -2 is taken to mean the kept APK is already the latest, so notice type 2 offers
                // to install it and no download runs.
                if (ret == -2) {
                    Log.d(logTag, "The latest Apk exist, lanuch install without download. ret= "
                            + ret);
                    setNotification(getApplicationContext(), 2);
                    stopSelf();
                    return;
                }
                Log.d(logTag, "The pre-download Apk is old, delete it and down a new APK.");
                clearDownloadDirs(getApplicationContext());
            } else {
                Log.d(logTag, "Apk size does not match, download a new APK.");
                clearDownloadDirs(getApplicationContext());
                currentVersion = AppVersion.getVersionName(getApplicationContext());
            }

        } else {
            Log.d(logTag, "Apk does not exist, download a new APK.");
            clearDownloadDirs(getApplicationContext());
            currentVersion = AppVersion.getVersionName(getApplicationContext());
        }

        // The task receives this service, whose currentVersion the branches above have just set.
        UpdateProductTask productTask = new UpdateProductTask(this);
        productTask.execute();
    }

    /**
     * Binding is not supported; the service works only through start requests.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.d(logTag, "onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.w(logTag, "onDestroy");
        running = false;
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Log.d(logTag, "onStart");
        super.onStart(intent, startId);

        // set package name
        LongevityAuJni.setPackageName(getApplicationContext().getPackageName());

        // clear result notify.
        clearNotification(getApplicationContext(), 2);

        // Setting the package name and clearing the result notice above happen on every start.
        // Only a start that finds running false goes further, and later starts return until
        // onDestroy clears it.
        if (UpdateProductService.running) {
            return;
        } else {
            UpdateProductService.running = true;
        }

        // cancel notification
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels whatever was posted under the id R.string.product_update_title.
        nm.cancel(R.string.product_update_title);

        appHomePath = "/data/data/" + getApplicationContext().getPackageName() + "/";

        clearTempFiles();

        startUpdate();
    }

}
