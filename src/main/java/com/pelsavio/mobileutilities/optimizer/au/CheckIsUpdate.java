/*
 * Runs a throttled product-update check through a native library. onReceive skips the check while
 * UpdateProductService.running is set and enforces at most one check per week using a stored
 * last-check time. It reschedules the next alarm and runs CheckIsUpdateTask on a new thread.
 * checkProductUpdate needs a network connection; it sets the product directory and calls
 * doUpdateCheck, which passes proxy, URL, version and paths to the native call. When that call
 * returns the new-update code, a notification is posted that starts UpdateProductService. Static
 * fields of UpdateProductService are shared state: productDir, running, and the title and percent
 * text colors and sizes captured from the notification layout.
 */
package com.pelsavio.mobileutilities.optimizer.au;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Proxy;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.pelsavio.mobileutilities.common.util.AppConfig;
import com.pelsavio.mobileutilities.common.util.AppVersion;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;
import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;

import java.util.Calendar;

public class CheckIsUpdate extends BroadcastReceiver {
    private static final String TAG = LogTagUtil.buildLogTag(CheckIsUpdate.class);

    /**
     * Built per receiver instance with this receiver. onReceive starts it on a new thread so the
     * check stays off the broadcast thread.
     */
    private Runnable checkRunnable = new CheckIsUpdateTask(this);

    /**
     * Assigned in onReceive just before the check thread is started.
     */
    Context appContext = null;

    public static int doUpdateCheck(Context context, String currentVersion) {
        String auHost = "NA";
        String proxy = Proxy.getHost(context);

        if (proxy == null)
            proxy = auHost;

        int port = Proxy.getPort(context);
        boolean useProxy = proxy != null && !proxy.equalsIgnoreCase(auHost) && port != -1;

        int proxyFlag = 0;
        if (useProxy) {
            proxyFlag = 1;
        }
        String pattern = "NA";
        // The configured address is the default. A non-null URL stored in preferences replaces it.
        String auUrl = AppConfig.auAddress;
        if (AppPreferences.getAuUrl() != null) {
            auUrl = AppPreferences.getAuUrl();
            Log.d(TAG, "doUpdateCheck getFakeAuUrl" + auUrl);
        }

        // The product directory is the external storage root plus "/longevity/" when storage is
        // mounted, otherwise the app's data directory path. It is written to the shared static
        // field and also passed to the native call.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            UpdateProductService.productDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/longevity/";
        } else {
            UpdateProductService.productDir = "/data/data/" + context.getPackageName() + "/";
        }

        int product_type = 0;
        try {
            product_type = AppConfig.productType;
        } catch (NumberFormatException e) {
            Log.e(TAG, "the product type format error!");
            e.printStackTrace();
            return -1;
        }

        Log.d(TAG, "product_type = " + product_type);
        String auSavePath = LongevityAuJni.getAuPath();
        // The native return code is passed back unchanged. checkProductUpdate treats AU_NEW_UPDATE
        // (-1) as "new update available".
        int ret = LongevityAuJni.getProductUpdateInfo(proxy, port, auHost, pattern, proxyFlag, auUrl,
                currentVersion, UpdateProductService.productDir, auSavePath, product_type);

        Log.d(TAG, "getProductUpdateInfo return = " + ret);
        String auMessage = LongevityAuJni.getErrorMessage();
        Log.d(TAG, "doInBackground, getProductUpdateInfo over! ret = " + ret + ", auMessage = " + auMessage);
        return ret;
    }

    public static void checkProductUpdate(Context context) {
        Log.d(TAG, "Do product update check");

        int networkTpye = 0;
        // Any mobile network or Wi-Fi connection counts as connected (1).
        networkTpye = (DeviceSettings.isNetworkConnected(context) || DeviceSettings.isWifiConnected(context)) ? 1 : 0;

        if (networkTpye == 0) {
            // With no connection, the next alarm is moved to a newly generated random time and no
            // check is made.
            UpdateCheckScheduler.generateRandomTime(context, true);
            Log.w(TAG, "Network not exist, do not check product update, and reset next alarm to a new random time!");
            return;
        }

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            UpdateProductService.productDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/longevity/";
        } else {
            UpdateProductService.productDir = "/data/data/" + context.getPackageName() + "/";
        }

        // The version name, not the version code, is sent as the current version.
        String currentVersion = AppVersion.getVersionName(context);
        Log.d(TAG, "In checkProductUpdate, Version = " + currentVersion);
        int ret = doUpdateCheck(context, currentVersion);
        Log.d(TAG, "In checkProductUpdate, doUpdateCheck return = " + ret);
        // Only the new-update code leads to a notification. Notification 2 is cleared before it is
        // posted.
        if (ret == AU_NEW_UPDATE) {
            UpdateProductService.clearNotification(context, 2);
            showUpdateNotification(context);
        }
    }

    /**
     * Builds a legacy notification whose tap starts UpdateProductService. Its ID is the title's
     * resource ID, so posting again replaces the earlier notification.
     */
    public static void showUpdateNotification(Context context) {
        Notification productUpdateNotify = new Notification(R.drawable.optimize_status_icon,
                null, System.currentTimeMillis());
        Intent intent = new Intent(context, UpdateProductService.class);
        PendingIntent pi = PendingIntent.getService(context, 0, intent, 0);
        productUpdateNotify.setLatestEventInfo(context, context.getString(R.string.product_update_title),
                context.getString(R.string.product_update_msg), pi);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(R.string.product_update_title, productUpdateNotify);

        // Runs only while either captured color is still unset. The notification's content view is
        // inflated into a throwaway LinearLayout so the platform's text styling can be read. Any
        // failure is logged and ignored.
        if (UpdateProductService.titleTextColor == null || UpdateProductService.percentTextColor == null) {
            try {
                @SuppressWarnings("deprecation")
                RemoteViews views = productUpdateNotify.contentView;
                LinearLayout group = new LinearLayout(context);
                View layout = views.apply(context, group);

                extractColors(context, (ViewGroup) layout);
            } catch (Exception e) {
                Log.e(TAG, "extractColors error");
                e.printStackTrace();
            }
        }
    }

    /**
     * Walks the view tree depth first and recurses into nested ViewGroups. A TextView whose text
     * equals the title or message string gets its default color and size stored. The size is
     * converted from pixels by dividing by scaledDensity: 48 px at 3.0 becomes 16.
     */
    private static void extractColors(Context context, ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        for (int indx = 0; indx < childCount; indx++) {
            if (viewGroup.getChildAt(indx) instanceof TextView) {
                TextView tv = (TextView) viewGroup.getChildAt(indx);
                String content = tv.getText().toString();
                if (context.getString(R.string.product_update_title).equals(content)) {
                    UpdateProductService.titleTextColor = tv.getTextColors().getDefaultColor();
                    UpdateProductService.titleTextSize = tv.getTextSize();
                    DisplayMetrics metrics = new DisplayMetrics();
                    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    wm.getDefaultDisplay().getMetrics(metrics);
                    UpdateProductService.titleTextSize = UpdateProductService.titleTextSize / metrics.scaledDensity;
                }
                else if (context.getString(R.string.product_update_msg).equals(content)) {
                    UpdateProductService.percentTextColor = tv.getTextColors().getDefaultColor();
                    UpdateProductService.percentTextSize = tv.getTextSize();
                    DisplayMetrics metrics = new DisplayMetrics();
                    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    wm.getDefaultDisplay().getMetrics(metrics);
                    UpdateProductService.percentTextSize = UpdateProductService.percentTextSize / metrics.scaledDensity;
                }
            }
            else if (viewGroup.getChildAt(indx) instanceof ViewGroup) {
                extractColors(context, (ViewGroup)viewGroup.getChildAt(indx));
            }
        }
    }

    /**
     * Native result code meaning an update is available.
     */
    private static final int AU_NEW_UPDATE = -1;

    /**
     * Recreated from the application context on each onReceive.
     */
    private AuCheckPreferences lastCheckPrefs;

    public CheckIsUpdate() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "CheckIsUpdate onReceive");

        Context appContext = context.getApplicationContext();

        if (UpdateProductService.running) {
            // If update of product is running, cancel current check operation.
            Log.d(TAG, "updat in progress, cancel check");
            return;
        }

        lastCheckPrefs = new AuCheckPreferences(appContext);
        // Milliseconds since the stored last-check time.
        long timePassed = Calendar.getInstance().getTimeInMillis() - lastCheckPrefs.getPreferences();

        // A value of zero or less (the stored time is at or after now) resets the stored time to
        // now. The full weekly wait then starts again.
        if (timePassed <= 0) {
            lastCheckPrefs.setLastCheckTime(Calendar.getInstance().getTimeInMillis());
            Log.d(TAG, "Interval not match, cancel update" + String.valueOf(timePassed));
            return;
        }

        // check at most once a week
        if (timePassed < 604800000L) {
            Log.d(TAG, "Inteval not match, cancel update:" + String.valueOf(timePassed));
            return;
        }

        // The native library is given the package name before any check runs on the thread.
        LongevityAuJni.setPackageName(appContext.getPackageName());
        this.appContext = appContext;
        int networkType = 0;
        networkType = (DeviceSettings.isNetworkConnected(appContext) || DeviceSettings.isWifiConnected(appContext)) ? 1 : 0;

        // With a connection, the next check is scheduled, the thread is started, and the check
        // time is recorded at start rather than on completion. Without a connection, only a
        // rescheduled alarm (flag true) is set and the stored time is left unchanged.
        if (networkType != 0) {
            UpdateCheckScheduler.scheduleUpdateCheck(appContext, false); // Schedule to check next time.
            new Thread(checkRunnable).start();
            lastCheckPrefs.setLastCheckTime(Calendar.getInstance().getTimeInMillis());
        }
        else {
            UpdateCheckScheduler.scheduleUpdateCheck(appContext, true);
        }
    }

    static {
        // Loads the native library once per class load. A link failure is only logged, and the
        // class still loads.
        try {
            System.loadLibrary("tmms-au-jni");
            Log.d(TAG, "load tmms-au-jni library success");
        } catch (UnsatisfiedLinkError l_linkError) {
            Log.d(TAG, "load tmms-au-jni library failed");
        }
    }
}
