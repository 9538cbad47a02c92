/*
 * Gathers device facts for reporting: CPU and memory figures from the first line of /proc files,
 * build model and SDK level, locale, storage sizes from StatFs, screen settings, and the
 * user-installed apps that can be launched. getSystemInfo combines the CPU, memory, model, SDK and
 * locale readers into one SystemInfo. Every reader catches its own failures, logs them when
 * LogConfig.errorEnabled is set, and returns a default (null, 0, -1 or an unfilled StorageInfo)
 * instead of throwing. All methods are static, and the class keeps no state beyond the log tag.
 */
package com.pelsavio.masia;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.pelsavio.masia.prefs.DeviceIds;
import com.pelsavio.masia.prefs.LogConfig;
import com.pelsavio.masia.prefs.LogTags;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

class DeviceUtils {
    /**
     * Log tag for every error logged below.
     */
    static String tag = LogTags.forClass(DeviceUtils.class);

    /**
     * Returns the third whitespace-separated token of the first line of /proc/cpuinfo, or null
     * when the file is empty or can't be read. The text is not parsed here; getSystemInfo turns it
     * into a number.
     */
    public static String readCpuInfo() {
        FileReader is = null;
        BufferedReader br = null;

        String line = null;
        String feq = null;

        try {
            is = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(is, 8192);
            line = br.readLine();
            if(line!=null) {
                line.split("\\s+");
                //may cause index out-of-bounds error
                feq = line.split("\\s+")[2];
            }
        } catch (IOException e) {
            if (LogConfig.errorEnabled) {
                Log.e(tag, e.getMessage(), e);
            }
        } finally {
            // Closing the BufferedReader also closes the FileReader under it. Close failures are
            // ignored, so a token already read is still returned.
            try {
                if (br != null) {
                    br.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {

            }
        }
        return feq;
    }

    public static String getDeviceId(Context context) {
        return DeviceIds.getUniqueId(context);
    }

    /**
     * Returns total memory in bytes from the first line of /proc/meminfo, read as name, number and
     * unit. For "MemTotal: 2048 kB" the split gives ["MemTotal:", "2048", "kB"] and the result is
     * 2048 * 1024 = 2097152. An unreadable file, or a number that doesn't parse as an int, leaves
     * 0.
     */
    public static long getTotalMemory(Context context) {
        FileReader fr = null;
        BufferedReader br = null;

        String line = null;
        long totalMemory = 0;

        try {
            fr = new FileReader("/proc/meminfo");
            br = new BufferedReader(fr, 8192);
            line = br.readLine();
            if (line != null) {
                String[] arr = line.split("\\s+");
                if (arr != null && arr.length > 0) {
                    // The multiplication by 1024L is done in long, so a kB count near the int
                    // limit doesn't wrap.
                    totalMemory = Integer.valueOf(arr[1]) * 1024L;
                }
            }
        } catch (IOException e) {
            if (LogConfig.errorEnabled) {
                Log.e(tag, e.getMessage(), e);
            }
        } catch (NumberFormatException e) {
            if (LogConfig.errorEnabled) {
                Log.e(tag, e.getMessage(), e);
            }
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (fr != null) {
                    fr.close();
                }
            } catch (IOException e) {

            }
        }
        return totalMemory;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static int getSdkVersion() {
        int sdkVersion = 0;

        try {
            sdkVersion = Build.VERSION.SDK_INT;
        } catch (NumberFormatException e) {
            if (LogConfig.errorEnabled) {
                Log.e(tag, e.getMessage(), e);
            }
        }
        return sdkVersion;
    }

    /**
     * Returns AppInfo entries (package, version name, version code) for non-system packages that
     * have a launcher activity, in query order. A package is dropped when its version name is
     * empty, its version code is zero or less, or the package manager no longer knows it. A
     * package with several launcher activities appears several times in the query, and the set
     * keeps only the first.
     */
    public static List getLaunchableApps(Context context) {
        PackageManager pm = context.getPackageManager();

        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, 0);

        // remove system & duplicated package name
        List apks = new ArrayList();
        HashSet<String> duplicatedCheckSet = new HashSet<String>();
        for (int i = 0; i < apps.size(); i++) {
            ResolveInfo info = apps.get(i);
            ApplicationInfo appInfo = info.activityInfo.applicationInfo;

            if (appInfo != null) {
                String packageName = appInfo.packageName;

                String verionName = "";
                int versionCode = -1;
                boolean isSystem = false;
                try {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                            packageName, 0);
                    if (packageInfo != null) {
                        verionName = packageInfo.versionName;
                        versionCode = packageInfo.versionCode;
                    }
                    // if version info is not available, we thought it is a
                    // fake
                    // package.
                    if (TextUtils.isEmpty(verionName) || versionCode <= 0) {
                        continue;
                    }
                    ApplicationInfo packageAppInfo = context.getPackageManager()
                            .getApplicationInfo(packageName, 0);
                    int flags = packageAppInfo.flags;
                    // FLAG_SYSTEM is the lowest bit of flags, so the masked value is 1 exactly for
                    // system apps.
                    if ((flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
                        isSystem = true;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // drop fake package
                    continue;
                }
                if (isSystem == false && !duplicatedCheckSet.contains(packageName)) {
                    apks.add(new AppInfo(packageName, verionName, versionCode));
                    duplicatedCheckSet.add(packageName);
                }
            }
        }
        return apks;
    }

    /**
     * Builds a SystemInfo in which cpuSpeed is the CPU token parsed as a float and truncated:
     * "1.5" gives 1, and a missing or non-numeric token gives 0. Memory, model, SDK level and the
     * default locale's country and language codes come from the readers above.
     */
    public static SystemInfo getSystemInfo(Context context) {
        SystemInfo info = new SystemInfo();

        Float cpuspeed = 0F;
        try {
            String feq = readCpuInfo();
            if (feq != null) {
                cpuspeed = Float.valueOf(feq);
            }
        } catch (NumberFormatException e) {
            info.cpuSpeed = 0;

        }

        // This assignment also runs after the catch, so cpuSpeed ends up as cpuspeed, which is
        // still 0 after a parse failure.
        info.cpuSpeed = cpuspeed.longValue();
        info.totalMemory = getTotalMemory(context);
        info.model = getModel();
        info.sdkVersion = getSdkVersion();

        info.country = Locale.getDefault().getCountry();
        info.language = Locale.getDefault().getLanguage();

        return info;

    }
    
    /**
     * Returns free and total bytes of external storage when it is mounted. Otherwise, or when
     * StatFs throws, the StorageInfo is returned as constructed.
     */
    public static StorageInfo getStorageInfo() {
        StorageInfo info = new StorageInfo();
        if (isExternalStorageMounted()) {
            try {
                StatFs stat = new StatFs(Environment
                        .getExternalStorageDirectory().getPath());
                
                // Block counts and block size are widened to long before multiplying: 4,000,000
                // blocks of 4096 bytes is 16,384,000,000, far above the int range.
                info.available = (long)stat.getAvailableBlocks() * (long)stat.getBlockSize();
                info.total = (long)stat.getBlockCount() * (long)stat.getBlockSize();
            } catch (Exception e) {
                if (LogConfig.errorEnabled) {
                    Log.e(tag, e.getMessage() != null ? e.getMessage() : "", e);
                }
            }
        }
        return info;
    }
    
    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
    
    /**
     * Measures the data directory the same way getStorageInfo measures external storage. It is
     * still gated on external storage being mounted, so it returns the unfilled StorageInfo when
     * external storage isn't mounted.
     */
    public static StorageInfo getDataStorageInfo() {
        StorageInfo info = new StorageInfo();
        if (isExternalStorageMounted()) {
            try {
                StatFs stat = new StatFs(Environment
                        .getDataDirectory().getPath());
                
                info.available = (long)stat.getAvailableBlocks() * (long)stat.getBlockSize();
                info.total = (long)stat.getBlockCount() * (long)stat.getBlockSize();
            } catch (Exception e) {
                if (LogConfig.errorEnabled) {
                    Log.e(tag, e.getMessage() != null ? e.getMessage() : "", e);
                }
            }
        }
        return info;
    }
    
    /**
     * Returns the system screen_brightness setting, or -1 when the setting is not present.
     */
    public static int getScreenBrightness(Context context) {
        int screenBrightness = -1;
        final ContentResolver resolver = context.getContentResolver();
        try {
            screenBrightness = Settings.System.getInt(resolver, "screen_brightness");
        } catch (Settings.SettingNotFoundException e) {
            if (LogConfig.errorEnabled) {
                Log.e(tag, e.getMessage(), e);
            }
        }
        return screenBrightness;
    }
    
    /**
     * Returns the screen_brightness_mode setting, or -1 when reading it throws anything.
     */
    public static int getScreenBrightnessMode(Context context) {
        int screenBrightnessMode = -1;
        final ContentResolver resolver = context.getContentResolver();
        try {
            screenBrightnessMode = Settings.System.getInt(resolver, "screen_brightness_mode");
        } catch (Exception e) {
            if (LogConfig.errorEnabled) {
                Log.e(tag, e.getMessage(), e.getCause());
            }
        }
        return screenBrightnessMode;
    }
    
    /**
     * Returns screen_off_timeout as stored by the system, or -1 when the setting is not present.
     */
    public static int getScreenOffTimeout(Context context) {
        int screenOffTimeout = -1;
        final ContentResolver resolver = context.getContentResolver();
        try{
            screenOffTimeout = Settings.System.getInt(resolver, "screen_off_timeout");
        }catch (Settings.SettingNotFoundException e) {
            if (LogConfig.errorEnabled) {
                Log.e(tag, e.getMessage(), e);
            }
        }
        return screenOffTimeout;
    }

}
