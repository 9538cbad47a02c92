/*
 * Static helpers that read and change device-wide settings for a power optimizer: screen
 * brightness and timeout, Wi-Fi, Bluetooth, mobile data, background sync, and the set of running
 * apps that may be stopped. Most calls go straight to the Settings provider or to a system service
 * obtained from the passed Context. Many of them catch exceptions and return a fallback value
 * instead of throwing. A static initializer looks up hidden ConnectivityManager methods by
 * reflection once per class load, and the mobile-data and network-support methods use those cached
 * Method objects and the device flag set there. getKillableApps filters running processes through
 * the whitelist, a lazily cached launcher list and a system-package test, and killBackgroundApps
 * stops whatever remains.
 */
package com.pelsavio.mobileutilities.optimizer.task;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.whitelist.WhitelistManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class DeviceSettings {

    private final static String logTag = LogTag.getTag(DeviceSettings.class);

    /**
     * Upper bound in milliseconds used only by isTimeoutOutOfRange; 15000 is 15 seconds.
     */
    private static final int MAXIMUM_SCREEN_TIMEOUT = 15000;

    /*
     * Define brightness range: 0-255: Brightness Range 1%: 255 * 1% = (1/100) * 255 = 2.55 => 3
     * 100%: 255 * 100% = (100/100) * 255 = 255
     */
    private static final int BRIGHTNESS_MAXIMUM_VALUE = 255;

    /**
     * Floor on the 0-255 brightness scale: reduceBrightness never lowers a value below it, and
     * shouldAdjustBrightness only returns true for values above it.
     */
    private static final int BRIGHTNESS_REDUCE_MAXIMUM = 60;
    
    /**
     * Divided by four in toLevelIndex, which gives a bucket width of 5 percent.
     */
    private static final int LEVEL_COUNT = 20;
    
    /**
     * Filled by isLauncherPackage on its first call and then reused for the life of the class, so
     * home apps installed later are not seen.
     */
    private static List launcherPackages = null;
    
    /**
     * True only when both hidden mobile-data methods were found by the static initializer.
     */
    private static boolean mobileDataControllable = false;
    /**
     * Set for one specific manufacturer and model pair. It makes setMobileData refuse to act, and
     * it makes isMobileDataEnabled read a system setting instead of calling the hidden getter.
     */
    private static boolean isPantech = false;

    /**
     * Cached reflective handles that stay null when their lookup failed; each caller checks for
     * null before invoking.
     */
    private static Method setMobileDataMethod = null;
    
    private static Method getMobileDataMethod = null;
    
    private static Method isNetworkSupportedMethod  = null;

    static {
        // Both lookups share one try. If the getter is missing, the setter handle can already be
        // set while mobileDataControllable stays false, and setMobileData tests only the setter
        // handle.
        try {
            // this method is hidden, if you are using Android SDK, it doesn't exist.
            setMobileDataMethod = ConnectivityManager.class.getMethod("setMobileDataEnabled", boolean.class);
            getMobileDataMethod = ConnectivityManager.class.getMethod("getMobileDataEnabled");
            mobileDataControllable = true;
        } catch (Exception e) {
            if (DebugFlags.errorEnabled) {
                e.printStackTrace();
            }
            mobileDataControllable = false;
        }

        // work around because this pantech model restricts these two methods
        if (Build.MANUFACTURER.toLowerCase().equals("pantech") && Build.MODEL.equals("EIS01PT")) {
            if (DebugFlags.debugEnabled) {
                Log.d(logTag, "mobile data methods is not available in Pantech device");
            }
            isPantech = true;
        }

        // Looked up separately so its absence does not affect the mobile-data handles; when it is
        // missing, isNetworkTypeSupported reports every type as supported.
        try{
        	isNetworkSupportedMethod = ConnectivityManager.class.getMethod("isNetworkSupported", int.class);
        }catch(NoSuchMethodException e) {
            if (DebugFlags.warnEnabled) {
            	e.printStackTrace();
            }
        }
    }
    
    /**
     * Maps 0-100 percent onto 0-255 and rounds to the nearest value: 1 gives 2.55, which rounds to
     * 3, and 50 gives 127.5, which rounds to 128. Input is not clamped, so values above 100 give
     * results above 255.
     */
    public static int percentToBrightness(int percentValue) {
        float value = ((float) percentValue / 100.0f) * BRIGHTNESS_MAXIMUM_VALUE;

        return Math.round(value);
    }

    /**
     * True when the timeout is negative or above 15000 ms; 0 and 15000 themselves count as in
     * range.
     */
    public static boolean isTimeoutOutOfRange(int screenTimeOut) {
        if ((MAXIMUM_SCREEN_TIMEOUT < screenTimeOut) || (screenTimeOut < 0)) {
            return true;
        }
        return false;
    }
    
    /**
     * Buckets percent in steps of 5 and caps the result at 3: 12 gives 2.4, truncated to 2, and
     * any value of 15 or more gives 3. Negative input is not clamped at zero, so -7 gives -1.
     */
    public static int toLevelIndex(int percentValue) {
        return Math.min(3, (int)(percentValue / (LEVEL_COUNT / 4.0f)));
    }

    /**
     * Cuts brightness by 20 percent but not below 60: 200 becomes 160, 70 becomes 56 and is raised
     * back to 60, and anything at or below 60 is returned unchanged.
     */
    public static int reduceBrightness(int currentBrightness) {
        if (currentBrightness > BRIGHTNESS_REDUCE_MAXIMUM) {
            currentBrightness = (int) (currentBrightness * 0.8f);
            if (currentBrightness < BRIGHTNESS_REDUCE_MAXIMUM) {
                currentBrightness = BRIGHTNESS_REDUCE_MAXIMUM;
            }
        }
        return currentBrightness;
    }

    public static boolean shouldAdjustBrightness(ContentResolver resolver, int currentBrightness) {
        // 1. Automatic, OS will change brightness value, so do not decrease brightness
        // 2. current brightness > BRIGHTNESS_REDUCE_MAXIMUM(60)
        boolean isManual = getBrightnessMode(resolver) != Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        boolean isHigher = BRIGHTNESS_REDUCE_MAXIMUM < currentBrightness;

        return isManual && isHigher;
    }
    
    public static int getBrightnessMode(ContentResolver contentResolver) {
        // Defaults to manual, so if the mode cannot be read, shouldAdjustBrightness still proceeds
        // on the brightness test alone.
        int screenBrightnessMode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
        try {
        	screenBrightnessMode = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception e) {
            if (DebugFlags.errorEnabled) {
                Log.e(logTag, e.getMessage(), e.getCause());
                e.printStackTrace();
            }
        }
        return screenBrightnessMode;
    }

    public static void setBrightnessMode(ContentResolver contentResolver, int screenBrightnessMode) {
        Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, screenBrightnessMode);
    }
    
    public static int getScreenBrightness(ContentResolver contentResolver) {
        // Falls back to full brightness, 255, when the setting is absent.
        int screenBrightness = BRIGHTNESS_MAXIMUM_VALUE;
        try {
        	screenBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            if (DebugFlags.errorEnabled) {
                Log.e(logTag, e.getMessage(), e.getCause());
                e.printStackTrace();
            }
        }
        return screenBrightness;
    }
    
    public static void setWindowBrightness(int screenBrightness, Window window) {
        // Clamps the value to 10..255 before scaling to the window's 0..1 range, so the window is
        // never made fully dark; 128 becomes 128/255, about 0.5.
        if (screenBrightness < 10) {
            screenBrightness = 10;
        } else if (screenBrightness > BRIGHTNESS_MAXIMUM_VALUE) {
            screenBrightness = BRIGHTNESS_MAXIMUM_VALUE;
        }

        WindowManager.LayoutParams winParams = window.getAttributes();
        // 1. We have function --setScreenBrightness which will really set the brightness
        // 2. Here is just to reflect the brightness in the real screen when it has been changed
        winParams.screenBrightness = screenBrightness / (float) BRIGHTNESS_MAXIMUM_VALUE;
        window.setAttributes(winParams);
    }
    
    /**
     * Writes manual mode before the level, so an earlier automatic mode is lost unless the caller
     * saved it with getBrightnessMode and restores it with setBrightnessMode.
     */
    public static void setScreenBrightness(ContentResolver contentResolver, int screenBrightness) {
        Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, screenBrightness);
    }

    /* Mobile data settings screen */
    // Tries the vendor data manager first, then the phone settings screens, then the general settings
    public static void openDataSettings(Activity activity) {
        // Each fallback runs only when the previous startActivity throws, for example when that
        // component is not installed. The final general-settings intent is not wrapped in a try,
        // so its failure reaches the caller.
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.motorola.blur.datamanager.app",
                    "com.motorola.blur.datamanager.app.DataManagerAppPreferenceActivity"));
            activity.startActivity(intent);
        } catch (Exception e) {
            if (DebugFlags.infoEnabled) {
                Log.i(logTag, e.getMessage());
            }
            try {
                if (DebugFlags.infoEnabled) {
                    Log.i(logTag, "try SettingsTab");
                }
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.android.phone", "com.android.phone.SettingsTab"));
                activity.startActivity(intent);
            } catch (Exception e1) {
                if (DebugFlags.infoEnabled) {
                    Log.i(logTag, "SettingsTab not work, now try phone.Settings");
                }
                try {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.android.phone", "com.android.phone.Settings"));
                    activity.startActivity(intent);
                } catch (Exception e2) {
                    if (DebugFlags.infoEnabled) {
                        Log.i(logTag, "phone.Settings not work, now try Settings");
                    }
                    activity.startActivity(new Intent("android.settings.SETTINGS"));
                }
            }
        }
    }

    /* Bluetooth */
    public static boolean isBluetoothOff() {
        // Reports true only for STATE_OFF. The turning-on and turning-off states, a missing
        // adapter and an exception all give false, so this is not the negation of isBluetoothOn.
        boolean result = false;
        try {
            final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            if (bluetoothAdapter != null) {
                if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
                    result = true;
                }
            } else {
                if (DebugFlags.errorEnabled) {
                    Log.e(logTag, "No default Bluetooth Adapter.");
                }
            }
        } catch (Exception e) {
            Log.e(logTag, e.getMessage(), e.getCause());
            e.printStackTrace();
        }

        return result;
    }

    public static boolean isBluetoothOn() {
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return isBluetoothAdapterOn(bluetoothAdapter);
    }

    /**
     * Returns true only for STATE_ON; a null adapter gives false after logging.
     */
    private static boolean isBluetoothAdapterOn(BluetoothAdapter bluetoothAdapter) {
        boolean result = false;
        try {

            if (bluetoothAdapter != null) {
                if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                    result = true;
                }
            } else {
                if (DebugFlags.errorEnabled) {
                    Log.e(logTag, "No default Bluetooth Adapter.");
                }
            }
        } catch (Exception e) {
            if (DebugFlags.errorEnabled) {
                Log.e(logTag, e.getMessage(), e.getCause());
                e.printStackTrace();
            }
        }
        return result;
    }

    public static void enableBluetooth() {
        try {
            final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // isBluetoothAdapterOn returns false for a null adapter, so the explicit null test is
            // what keeps enable() from being called on a device without Bluetooth.
            if (!isBluetoothAdapterOn(bluetoothAdapter) && bluetoothAdapter != null) {
                bluetoothAdapter.enable();
            }
        } catch (Exception e) {
            if (DebugFlags.errorEnabled) {
                Log.e(logTag, e.getMessage(), e.getCause());
                e.printStackTrace();
            }
        }
    }

    public static void disableBluetooth() {
        try {
            final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // disable() is attempted only when the adapter reports STATE_ON, so an adapter that is
            // still turning on is left alone.
            if (isBluetoothAdapterOn(bluetoothAdapter) && bluetoothAdapter != null) {
                bluetoothAdapter.disable();
            }
        } catch (Exception e) {
            if (DebugFlags.errorEnabled) {
                Log.e(logTag, e.getMessage(), e.getCause());
                e.printStackTrace();
            }
        }
    }

    /* WIFI */
    public static boolean isWifiOn(Context context) {
        final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return isWifiActive(wifiManager);
    }

    /**
     * Counts the enabling state as on, unlike isWifiEnabled, which accepts only the fully enabled
     * state. isWifiOn calls this without a try, while the enable and disable helpers wrap it in
     * one.
     */
    private static boolean isWifiActive(WifiManager wifiManager) {
        boolean result = false;
        int state = wifiManager.getWifiState();

        if (WifiManager.WIFI_STATE_ENABLED == state || WifiManager.WIFI_STATE_ENABLING == state) {
            result = true;
        }
        return result;
    }
    
    public static void disableWifi(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Skipped when Wi-Fi is already disabled or disabling.
            if (isWifiActive(wifiManager)) {
                wifiManager.setWifiEnabled(false);
            }
        } catch (Exception e) {
            if (DebugFlags.errorEnabled) {
                Log.e(logTag, e.getMessage(), e.getCause());
                e.printStackTrace();
            }
        }
    }

    public static void enableWifi(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Also issued when the state is disabling or unknown, because isWifiActive is false
            // for both.
            if (isWifiActive(wifiManager) == false) {
                wifiManager.setWifiEnabled(true);
            }
        } catch (Exception e) {
            if (DebugFlags.errorEnabled) {
                Log.e(logTag, e.getMessage(), e.getCause());
                e.printStackTrace();
            }
        }
    }

    public static boolean isWifiEnabled(Context context) {
        boolean result = false;

        try {
            final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            int state = wifiManager.getWifiState();

            if (WifiManager.WIFI_STATE_ENABLED == state) {
                result = true;
            }
        } catch (Exception e) {
            if (DebugFlags.errorEnabled) {
                Log.e(logTag, e.getMessage(), e.getCause());
                e.printStackTrace();
            }
        }
        return result;
    }

    public static boolean isWifiDisabled(Context context) {
        boolean result = false;

        try {
            final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            int state = wifiManager.getWifiState();

            // Only WIFI_STATE_DISABLED counts. The disabling, enabling and unknown states give
            // false from both this method and isWifiEnabled.
            if (WifiManager.WIFI_STATE_DISABLED == state) {
                result = true;
            }
        } catch (Exception e) {
            if (DebugFlags.errorEnabled) {
                Log.e(logTag, e.getMessage(), e.getCause());
                e.printStackTrace();
            }
        }
        return result;
    }

    public static int getScreenTimeout(ContentResolver contentResolver) {

        // Fallback of 30000 ms when the setting is absent, a value that isTimeoutOutOfRange would
        // report as out of range.
        int currentTimeout = 30000;
        try {
            currentTimeout = Settings.System.getInt(contentResolver, Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Settings.SettingNotFoundException e) {
            if (DebugFlags.errorEnabled) {
                Log.e(logTag, e.getMessage(), e.getCause());
                e.printStackTrace();
            }
        }
        return currentTimeout;
    }

    public static void setScreenTimeout(ContentResolver contentResolver, int screenTimeout) {
        // Writes the value as given; callers can check it first with isTimeoutOutOfRange.
        Settings.System.putInt(contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, screenTimeout);
    }

    /* Background Sync */

    public static boolean isMasterSyncOn() {

        try {
            boolean masterSync = ContentResolver.getMasterSyncAutomatically();
            return masterSync;
        } catch (Exception e) {
            if (DebugFlags.errorEnabled) {
                Log.e(logTag, e.getMessage(), e.getCause());
                e.printStackTrace();
            }
        }

        // A failed read is reported as sync off, which makes setMasterSyncOn try to enable sync
        // and makes setMasterSyncOff do nothing.
        return false;
    }

    public static void setMasterSyncOn() {

        try {
            if (!isMasterSyncOn()) {
                ContentResolver.setMasterSyncAutomatically(true);
            }
        } catch (Exception e) {
            if (DebugFlags.errorEnabled) {
                Log.e(logTag, e.getMessage(), e.getCause());
                e.printStackTrace();
            }
        }
    }

    public static void setMasterSyncOff() {
        try {
            if (isMasterSyncOn()) {
                ContentResolver.setMasterSyncAutomatically(false);
            }
        } catch (Exception e) {
            if (DebugFlags.errorEnabled) {
                Log.e(logTag, e.getMessage(), e.getCause());
                e.printStackTrace();
            }
        }
    }

    public static boolean hasGoogleAccount(Context context) {

        boolean result = false;

        // Looks up accounts of one hard-coded type. Only the first account's name is read, and
        // only for the debug log; any count above zero gives true.
        Account accounts[] = AccountManager.get(context).getAccountsByType("com.google");

        if (0 < accounts.length) {

            String possibleEmail = accounts[0].name;
            if (DebugFlags.debugEnabled) {
                Log.d(logTag, "possibleEmail goolge account  = " + possibleEmail);
            }

            result = true;
        } else {
            Log.d(logTag, "no goolge account");
        }

        return result;

    }

    /* Network */
    public static boolean isNetworkConnected(Context context) {

        final ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager.getActiveNetworkInfo() == null) {
            return false;
        }

        return connectivityManager.getActiveNetworkInfo().isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetworkInfo == null) {
            return false;
        }

        // True only when the active network is Wi-Fi and connected; a connected mobile network
        // gives false.
        return (ConnectivityManager.TYPE_WIFI == activeNetworkInfo.getType()) && activeNetworkInfo.isConnected();
    }

    public static boolean setMobileData(Context context, boolean enable) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true once the hidden setter is invoked without throwing, which does not confirm
        // that the radio changed state. The flagged device and a failed lookup both give false.
        if (setMobileDataMethod!=null) {
            try {
                if (isPantech) {
                    Log.d(logTag, "don't change mobile setting in this pantech device");
                    return false;
                }
                setMobileDataMethod.invoke(cm, enable);
                return true;
            } catch (Exception e) {
                if (DebugFlags.errorEnabled) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }
    
    public static boolean isMobileDataEnabled(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (getMobileDataMethod != null) {
            try {
                boolean isMobileDataEnable = false;
                // On the flagged device the hidden getter is not called. A setting value of 0
                // means disabled, any other value means enabled, and a missing setting throws into
                // the catch and yields false.
                if (isPantech) {
                    if (Settings.System.getInt(context.getContentResolver(), "socket_data_call_enable") == 0) {
                        isMobileDataEnable = false;
                    } else {
                        isMobileDataEnable = true;
                    }
                } else {
                    isMobileDataEnable = (Boolean) getMobileDataMethod.invoke(cm);
                }
                return isMobileDataEnable;
            } catch (Exception e) {
                if (DebugFlags.errorEnabled) {
                    e.printStackTrace();
                }
            }
        }
        
        return false;
    }
    
    public static boolean isMobileDataControllable() {
        return mobileDataControllable;
    }
    
    /**
     * Devices that lack the hidden check always report true, so callers learn of an unsupported
     * mobile network only where the platform method exists.
     */
    public static boolean isMobileNetworkSupported(Context context) {
    	return isNetworkTypeSupported(context, ConnectivityManager.TYPE_MOBILE);
    }
    
    private static boolean isNetworkTypeSupported(Context context, int networkType) {
    	ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	
    	if (isNetworkSupportedMethod != null) {
    		try {
    			// A failed invocation also falls through to the default of true.
    			return (Boolean) isNetworkSupportedMethod.invoke(cm, networkType);
    		} catch (Exception e) {
    			if (DebugFlags.warnEnabled) {
                    e.printStackTrace();
                }
    		}
    	}
    	return true; // if the isNetworkSupported method is unavailable to call, we give true as return value.
    }

    /* Bluetooth */

    public static boolean isAudioBluetoothOn(Context context) {

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        if (audioManager == null) {
            return false;
        }

        // Either A2DP media audio or SCO call audio routed over Bluetooth counts as on.
        return audioManager.isBluetoothA2dpOn() || audioManager.isBluetoothScoOn();
    }

    /* Kill App */

    /*
     * Run: Read data files from whitelist database Description: Kill Background apps
     *
     * Return : ArrayList<String> of apps has been killed
     */
    public static ArrayList killBackgroundApps(Context context) {
        // Calls killBackgroundProcesses for each package from getKillableApps and returns their
        // display labels in the same order. The list records requests made, not confirmed
        // terminations.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();
        ArrayList<String> resultList = new ArrayList<String>();

        for (PackageInfo packageInfo : (ArrayList<PackageInfo>) getKillableApps(context)) {
            am.killBackgroundProcesses(packageInfo.packageName);
            String appName = packageInfo.applicationInfo.loadLabel(pm).toString();
            if (DebugFlags.infoEnabled) {
                Log.i(logTag, "Success to kill app " + appName);
            }
            resultList.add(appName);
        }
        return resultList;
    }

    public static ArrayList getKillableApps(Context context) {
        // A failed whitelist read yields an empty list, and then no package is spared by the
        // whitelist.
        HashSet<String> whiteList = new HashSet<String>(getWhitelistedPackages(context));

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager packageManager = context.getPackageManager();

        ArrayList<PackageInfo> list = new ArrayList<PackageInfo>();

        String packageName;
        // Computed for each process but used only in the debug log below.
        boolean isPreInstalledApp = false;
        boolean isOsRelatedApp = false;
        // One pass per running process. A process name that is not an installed package name
        // throws NameNotFoundException, and that process is skipped.
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            PackageInfo packageInfo;
            try {
                packageInfo = packageManager.getPackageInfo(info.processName, PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e) {
                if (DebugFlags.errorEnabled) {
                    Log.e(logTag, "Failed to getPackageInfo: " + info.processName);
                }
                continue;
            }

            ApplicationInfo appInfo = packageInfo.applicationInfo;
            packageName = appInfo.packageName;

            // check if the app is pre-installed or install by user
            if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                isPreInstalledApp = true;
            } else {
                isPreInstalledApp = false;
            }

            // check if the app is uid is belonged to system app: <10000
            if (info.uid < 10000) {
                isOsRelatedApp = true;
            } else {
                isOsRelatedApp = false;
            }

            if (DebugFlags.debugEnabled) {
                Log.d(logTag, "Package name: " + info.processName + ", uid:" + info.uid + ", isPreInstalledApp:"
                        + isPreInstalledApp + ", isOsRelatedApp:" + isOsRelatedApp);
            }

            // Ignore OS-related applications or null application
            // or own applications (com.pelsavio.**)
            if (appInfo == null || isOsRelatedApp || whiteList.contains(packageName)
                    || packageName.startsWith("com.pelsavio")) {
                if (DebugFlags.debugEnabled) {
                    Log.d(logTag, "Ignored app: " + packageName);

                }
                continue;
            }

            if (isLauncherPackage(context, packageName)) {
                if (DebugFlags.debugEnabled) {
                    Log.d(logTag, "Ignored app(launcher): " + packageName);
                }
                continue;
            }
            
            // Force Ignoring "com.android.*" except chrome
            if (isCriticalSystemApp(context, packageName)) {
                if (DebugFlags.debugEnabled) {
                    Log.d(logTag, "Ignored app(critical): " + packageName);
                }
                continue;
            }

            list.add(packageInfo);
        }
        return list;
    }
    
    private static ArrayList getWhitelistedPackages(Context context) {
        ArrayList whitelistPackages = new ArrayList();
        try {
            WhitelistManager whitelistManager = new WhitelistManager(context);
            whitelistPackages = whitelistManager.getWhitelistPackageNames();
        } catch (Exception e) {
            if (DebugFlags.errorEnabled) {
                Log.e(logTag, e.getMessage(), e.getCause());
                e.printStackTrace();
            }
        }
        
        return whitelistPackages;
    }
    
    /**
     * All three conditions must hold, and the last one exempts a single named package. A
     * non-system app that uses the same prefix therefore stays killable.
     */
    public static boolean isCriticalSystemApp(Context context, String packageName) {
        return packageName != null 
        	&& packageName.startsWith("com.android.") 
        	&& isSystemPackage(context, packageName)
        	&& !packageName.equals("com.android.chrome"); // Exception from the list.
    }

    private static boolean isSystemPackage(Context context, String packageName) {
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
            if (applicationInfo == null) {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        // FLAG_SYSTEM is bit 0x1, so comparing the masked value with 1 is the same as testing that
        // the bit is set.
        if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
            return true;
        }
        return false;
    }
    
    public static boolean isLauncherPackage(Context context, String packageName) {
        // Builds the cache from every activity that answers the HOME intent. A null query result
        // leaves an empty cache that is never rebuilt.
        if (launcherPackages == null) {
            launcherPackages = new ArrayList();
            String packageName2;
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> list;
            
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            
            list = packageManager.queryIntentActivities(intent, 0);
            
            if (list != null) {
                for (ResolveInfo resolveInfo : list) {
                    packageName2 = resolveInfo.activityInfo.packageName;
                    launcherPackages.add(packageName2);
                }
            }
        }
        
        return launcherPackages.contains(packageName);
    }
}
