package com.pelsavio.mobileutilities.optimizer.powerhog.business;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Debug;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Process;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.R;

import java.util.Iterator;
import java.util.List;

/**
 * Extends the battery usage entry with version name, running state, memory, CPU percent and a
 * checked flag, and can be sent through a Parcel. Only the fields written in writeToParcel survive
 * that trip; the icon, context and power values do not.
 */
public class BatterySipperExtend extends BatterySipper implements Parcelable, IconSource {
    private static final String TAG = LogTag.getTag(BatterySipperExtend.class);

    public static final Parcelable.Creator CREATOR = new BatterySipperCreator();

    /**
     * Store application version name
     */
    private String appVersionName;

    /**
     * Indicate whether name and icon were already resolved for the uid
     */
    private boolean iconResolved;

    /**
     * Indicate whether app is checked or not
     */
    private boolean checked = true;

    /**
     * Indicate whether app is system app or not
     */
    boolean system;

    /**
     * Indicate whether app is running or not
     */
    boolean running = false;
    
    /**
     * The percentage of cpu usage
     */
    private double cpuPercent = 0;
    
    /**
     * The memory usage
     */
    long memory = 0;

    /**
     * The UID of the app
     */
    int uid;

    /**
     * Used by BatterySipperCreator when reading from a Parcel. The context stays null, so
     * setContext must be called before any method that touches the package manager, such as
     * getIcon or loadRunningProcess.
     */
    public BatterySipperExtend() {
    }

    /**
     * Make a new BatterySipper with a single drain type
     *
     * @param context      The application context
     * @param label        A human-readable label
     * @param drainType    drain type
     * @param iconId       icon resource id
     * @param uidInfo      the UID info corresponding to the app
     * @param values       Array of values indicating drain
     */
    public BatterySipperExtend(Context context, String label, DrainType drainType,
                               int iconId, UidInfo uidInfo, double[] values) {
        // The super constructor may call loadUid, and that dispatches to the override here. It
        // runs before this class's field initializers, so checked = true and running = false are
        // applied only after it, and uid is still 0 while it runs.
        super(context, label, drainType, iconId, uidInfo, values);

        if (uidInfo != null) {
            uid = uidInfo.getUid();
        }

        // This is the same condition under which the super constructor already loaded uid info.
        // iconResolved is true only when loadForUid found a cache entry or the uid has no
        // packages.
        if ((label == null || iconId == 0) && uidInfo != null) {
            if (!iconResolved) {
                loadDefault(system);
            }
            loadRunningProcess();
            loadVersionName();
        }

        if (DebugFlags.debugEnabled) {
            Log.d(TAG, "UID:" + uidInfo
                    + " label:" + label
                    + " drainType:" + drainType
                    + " name:" + name
                    + " defaultPackageName:" + packageName
                    + " cpuTime:" + cpuTime
                    + " mMemory:" + memory
                    + " cpuPercent:" + cpuPercent
                    + " isChecked:" + checked
                    + " mIsSystem:" + system
                    + " mIsRunning:" + running
                    + " mAppVersionName:" + appVersionName);
        }
    }

    /**
     * Load App version name
     */
    private void loadVersionName() {
        // packageName starts as "" in the super constructor and stays "" unless a package with an
        // icon was found. In that case no lookup is done and appVersionName stays null, not "".
        if(!"".equals(packageName)) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                appVersionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                appVersionName = "";
                if (DebugFlags.errorEnabled) {
                    Log.e(TAG, e.getMessage(), e.getCause());
                }
            }
        }
    }

    /**
     * Get the application name
     * @return the app name
     */
    private String getLabel() {
        return name;
    }

    /**
     * Set the percent of cpu usage
     * 
     * @param cpuPercent  The percent
     */
    public void setCpuPercent(double cpuPercent) {
        this.cpuPercent = cpuPercent;
    }

    /**
     * Load application info by uid
     *  
     * @param uid The UID for the app
     */
    void loadForUid(int uid) {
        // Uids below FIRST_APPLICATION_UID are always treated as system, and then the package flag
        // loop below stops at once.
        if (uid < Process.FIRST_APPLICATION_UID) {
            system = true;
        }

        final String uidString = Integer.toString(uid);

        // Each instance has its own cache map, so a hit here only happens after loadUidInfo has
        // already run on this same object.
        if (cache.containsKey(uidString)) {
            CachedAppInfo info = (CachedAppInfo) cache.get(uidString);
            packageName = info.packageName;
            name = info.label;
            icon = info.icon;
            system = info.system;
            iconResolved = true;
        } else {
            final PackageManager pm = context.getPackageManager();
            final String[] packages = pm.getPackagesForUid(uid);
            icon = pm.getDefaultActivityIcon();
            if (packages != null) {
                for (String pkg: packages) {
                    try {
                        // Stops at the first package flagged as system.
                        if (system) {
                            break;
                        }
                        ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
                        // FLAG_SYSTEM has the value 1, so comparing the masked result with 1 works
                        // here.
                        system = (info.flags & ApplicationInfo.FLAG_SYSTEM) == 1;
                    } catch (PackageManager.NameNotFoundException e) {
                        if (DebugFlags.errorEnabled) {
                            Log.e(TAG, e.getMessage(), e.getCause());
                        }
                    }
                }

                // Packages exist but no name or icon is chosen here. The caller has to run
                // loadUidInfo, either through loadDefault or getIcon, to fill them.
                iconResolved = false;

                return;
            } else {
                // special case for some special applications
                if (uid == 0) {
                    name = context.getResources().getString(R.string.process_kernel_label);
                } else if ("mediaserver".equals(name)) {
                    name = context.getResources().getString(
                            R.string.process_mediaserver_label);
                }

                iconId = R.drawable.ic_power_system;
                icon = context.getResources().getDrawable(iconId);

                iconResolved = true;
            }
        }
    }
    
    /**
     * Set memory usage
     * 
     * @param memory The memory usage
     */
    public void setMemory(long memory) {
        this.memory = memory;
    }

    /**
     * Set the application context
     * 
     * @param context The application context
     */
    public void setContext(Context context) {
        this.context = context;
    }
    
    /**
     * Set the icon
     * 
     * @param icon The icon
     */
    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
    
    /**
     * Load uid info
     * 
     * @param uidInfo The Uid info
     * 
     * @see #loadForUid(int)
     */
    @Override
    void loadUid(UidInfo uidInfo) {
        loadForUid(uidInfo.getUid());
    }

    /**
     * Set the version name
     * 
     * @param versionName The version name
     */
    public void setVersionName(String versionName) {
        appVersionName = versionName;
    }

    /**
     * Get the icon
     *
     * @return icon information
     */
    @Override
    public Drawable getIcon() {
        // Lazy load: an instance read from a Parcel has no icon, so the first call resolves it
        // from uid. This needs a context set through setContext.
        if (icon == null) {
            loadForUid(uid);
            loadUidInfo(system, uid);
        }
        return icon;
    }

    /**
     * Set the power information
     * 
     * @param power The power consumption
     */
    public void setPower(double power) {
        this.power = power;
    }

    /**
     * Set the package name of this app
     * 
     * @param packageName The package name
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Set checked/unchecked status.
     * 
     * @param checked True if you want to set this app to checked, 
                         false otherwise
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Get the version name
     * 
     * @return The version name
     */
    public String getVersionName() {
        return appVersionName;
    }
    
    /**
     * Get the percent of cpu usage
     *   
     * @return The percent of cpu usage
     */
    public double getCpuPercent() {
        return cpuPercent;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Get the cpu time
     * 
     * @return The part of cpu time
     */
    public long getCpuTime() {
        return cpuTime;
    }

    /**
     * Whether the drain type is app or not
     * 
     * @return The result
     */
    public boolean isApp() {
        return drainType == DrainType.APP;
    }

    /**
     * Check whether it's in system uid range
     *
     * @return true if the application is a system uid one, false otherwise
     */
    public boolean isSystemUid() {
        // Uses uidInfo, which is null on instances read from a Parcel, so those never count as
        // system uid.
        return isApp() && uidInfo != null && uidInfo.getUid() < Process.FIRST_APPLICATION_UID;
    }

    /**
     * Check whether it's a system package application
     *
     * @return true if the application is a system app, false otherwise
     */
    public boolean isSystemPackageApp() {
        // Separates apps that are flagged as system by their package from those that are system
        // only because of their uid range.
        return isApp() && system && !isSystemUid();
    }

    /**
     * To check whether the app is running or not, if so load the memory.
     */
    void loadRunningProcess() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> procs = am.getRunningAppProcesses();

        Iterator<RunningAppProcessInfo> iterator = procs.iterator();
        while (iterator.hasNext()) {
            RunningAppProcessInfo procInfo = iterator.next();

            // Matches on process name, so only the process named exactly after the package counts,
            // and every such process adds to memory.
            if (procInfo.processName.equals(packageName)) {
                this.running = true;
                Debug.MemoryInfo[] mi = am.getProcessMemoryInfo(new int[] { procInfo.pid });
                for (Debug.MemoryInfo memoryInfo : mi) {
                    // getTotalPss is in kilobytes, so multiplying by 1024 gives bytes. For
                    // example, 2048 kB gives 2,097,152 bytes. memory adds up and is never reset
                    // here.
                    this.memory += memoryInfo.getTotalPss() * 1024;
                }
            }
        }
    }

    public long getMemory() {
        return memory;
    }

    /**
     * Get label name of BatterySipper
     */
    public String getDisplayName() {
        String appname = getLabel();
        if (appname == null) {
            return "";
        } else {
            return appname;
        }
    }

    /**
     * Get power usage.
     *
     * @return usage power
      */
    public double getPower() {
        return power;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isSystem() {
        return system;
    }

    public boolean isRunning() {
        return running;
    }

    public DrainType getDrainType() {
        return drainType;
    }

    /**
     * Return the current checked status of this app
     * @return  True if the app is checked, false otherwise
     */
    public boolean isChecked() {
        return checked;
    }

    /**
     * Get power usage.
     * @return Power usage
     */
    public double getPowerUsage() {
        return power;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order must match BatterySipperCreator.readFromParcel exactly. Any change has
        // to be made in both places.
        dest.writeString(getDrainType().getLabel());
        dest.writeInt(isSystem() ? 1 : 0);
        dest.writeInt(isRunning() ? 1 : 0);
        dest.writeString(name);
        dest.writeString(getPackageName());
        dest.writeString(getVersionName());
        dest.writeDouble(getCpuPercent());
        dest.writeLong(getMemory());
        dest.writeInt(uid);
    }
}
