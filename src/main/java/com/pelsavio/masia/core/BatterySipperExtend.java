/*
 * Extends the battery sipper with app metadata and makes it Parcelable. The full constructor first
 * lets the superclass store the power figures and call the overridden resolveUid, which flags
 * system uids and records whether a label was settled. For app sippers it then falls back to
 * loadLabels, reads memory from the given cache or from live process stats, and reads the version
 * from the package manager. writeToParcel and BatterySipperCreator.readSipper share a fixed field
 * order, so a change to one needs the same change in the other.
 */
package com.pelsavio.masia.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.pelsavio.masia.prefs.LogConfig;
import com.pelsavio.masia.prefs.LogTags;

import java.util.HashMap;
import java.util.List;

/**
 * 進階的BatterySipper
 */
public class BatterySipperExtend extends BatterySipper implements Parcelable, BatteryConsumer {
    private static final String logTag = LogTags.forClass(BatterySipperExtend.class);
    /**
     * system and resolved have no initializer because resolveUid sets them from the superclass
     * constructor, before this class's field initializers run; an initializer would overwrite
     * those values.
     */
    boolean system;
    boolean running = false;
    private boolean resolved;
    private double totalPower = 0;
    private String versionName = "";
    private int versionCode = 0;
    private long memoryBytes = 0;
    private HashMap memoryCache;
    private boolean needsMemory = false;
    // Filled by StatsCollector: total cpu time in ms and tcp bytes of the uid.
    long cpuTime;
    long bytesSent;
    long bytesReceived;

    /**
     * Android finds the unparceling factory through this public static field named CREATOR.
     */
    public static final Parcelable.Creator CREATOR =
        new BatterySipperCreator();

    public BatterySipperExtend(Context context, String name, SipperType label, UidStatsWrapper uid,
                               double totalPower, double cpuPower, HashMap memory) {
        super(context, name, label, uid, totalPower, cpuPower);
        memoryCache = memory;
        if (label == SipperType.APP && uid != null) {
            // resolved is false when the uid has packages, so loadLabels picks label and
            // packageName from them; for uids without packages resolveUid already set the label,
            // and loadLabels would replace it with the bare uid number.
            if (!resolved) {
                loadLabels(system);
            }
            // needsMemory is never set true in this class, so memory is loaded through this
            // constructor only when a memory cache was given.
            if (needsMemory || memoryCache != null) {
                loadMemoryInfo();
            }
            loadPackageInfo();
        }
    }

    /**
     * Default Constructor
     */
    public BatterySipperExtend() {

    }

    /**
     * Fetches information about memory consumption via {@link Debug.MemoryInfo#getTotalPss()},
     * or from the memory cache when one was given.
     */
    private void loadMemoryInfo() {

        // Without a cache, each running process whose name equals packageName adds its PSS; with a
        // cache, the cached byte count is taken as is, and a missing entry means not running.
        if (memoryCache == null) {
            ActivityManager aman =
                (ActivityManager) this.context
                    .getSystemService(Context.ACTIVITY_SERVICE);

            List<ActivityManager.RunningAppProcessInfo> pids =
                aman.getRunningAppProcesses();

            for (ActivityManager.RunningAppProcessInfo pp : pids) {

                if (pp.processName.equals(this.packageName)) {
                    running = true;
                    int[] mypid = {pp.pid};
                    Debug.MemoryInfo[] dmi =
                        aman.getProcessMemoryInfo(mypid);

                    for (Debug.MemoryInfo s : dmi) {
                        // getTotalPss is in kilobytes, so 2048 kB adds 2,097,152 bytes; += sums
                        // over every matching process.
                        this.memoryBytes += 1024 * s.getTotalPss(); // value was returned in kilobytes
                    }
                }


            }
        } else {
            if (memoryCache.containsKey(this.packageName)) {
                running = true;
                // Cached values must be Long objects; the cast unboxes them to a byte count.
                this.memoryBytes = (Long) this.memoryCache.get(this.packageName);
            } else {
                running = false;
            }
        }

    }

    /**
     * Fetches Application information via {@link PackageManager#getPackageInfo(String, int)}
     */
    private void loadPackageInfo() {
        // An empty or null package name skips the lookup, leaving versionName "" and versionCode
        // 0.
        if (!TextUtils.isEmpty(this.packageName)) {
            try {
                PackageInfo pp = this.context.getPackageManager().getPackageInfo(this.packageName, 0);

                if (pp != null) {
                    this.versionName = pp.versionName;
                    this.versionCode = pp.versionCode;
                }
            } catch (PackageManager.NameNotFoundException nnfe) {
                this.versionName = "";
                this.versionCode = 0;
                if (LogConfig.errorEnabled) Log.e(logTag, nnfe.getMessage(), nnfe.getCause());
            }
        }
    }

    /**
     * Only this setter, used when reading from a Parcel, writes totalPower; the constructor's
     * totalPower argument goes to totalPowerMah in the superclass instead.
     */
    void setTotalPower(double p) {
        this.totalPower = p;
    }

    void setMemoryBytes(long memoryBytes) {
        this.memoryBytes = memoryBytes;
    }

    @Override
    void resolveUid(UidStatsWrapper uid) {

        int uidInt = uid.getUid();
        // Uids below Process.FIRST_APPLICATION_UID belong to the system, so they are flagged
        // before any package lookup.
        if (uidInt < Process.FIRST_APPLICATION_UID) {
            system = true;
        }

        String uidString = Integer.toString(uidInt);
        // reuse cached labels
        if (this.labelCache.containsKey(uidString)) {
            // Load Cached package information
            CachedPackageInfo cpi = (CachedPackageInfo) labelCache.get(uidString);
            packageName = cpi.packageName;
            label = cpi.label;
            system = cpi.system;
            this.resolved = true;
        } else {
            // Get the package manager interface
            PackageManager pm = context.getPackageManager();

            // Get packages associated with this UID
            String[] packages = pm.getPackagesForUid(uidInt);
            if (packages != null) {
                // Stops at the first package carrying FLAG_SYSTEM, or at once for system uids; a
                // package that cannot be found is logged and skipped.
                for (String pack : packages) {

                    try {
                        if (!system) {
                            ApplicationInfo ai = pm.getApplicationInfo(pack, 0);
                            // FLAG_SYSTEM is bit 0, so comparing the masked value to 1 tests
                            // exactly that bit.
                            system = (ai.flags & ApplicationInfo.FLAG_SYSTEM) == 1;
                        } else {
                            break;
                        }
                    } catch (PackageManager.NameNotFoundException nnfe) {
                        if (LogConfig.errorEnabled) Log.e(logTag, nnfe.getMessage(), nnfe.getCause());
                    }
                }
            } else {
                // With no packages, uid 0 and a sipper named "mediaserver" get fixed labels, and
                // resolved = true keeps the constructor from calling loadLabels.
                if (uidInt == 0) {
                    label = "Android OS";
                } else if ("mediaserver".equals(label)) {
                    label = "Mediaserver";
                }
                this.resolved = true;
                return;
            }
            // Packages exist but no label was chosen here, so the constructor must call
            // loadLabels.
            this.resolved = false;
        }
    }

    void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionName() {
        // versionName can be null when copied from PackageInfo; callers get "" instead.
        return this.versionName == null ? "" : this.versionName;
    }

    void setUsagePercent(double percent) {
        this.usagePercent = percent;
    }

    public void setPackageName(String pn) {
        this.packageName = pn;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public double getTotalPower() {
        return totalPower;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getForegroundTime() {
        return this.foregroundTime;
    }

    public long getCpuTimeTotal() {
        return this.cpuTime;
    }

    public long getBytesSent() {
        return this.bytesSent;
    }

    public long getBytesReceived() {
        return this.bytesReceived;
    }

    public long getWakelockTime() {
        return this.wakelockTime;
    }

    public long getWifiTime() {
        return this.wifiTime;
    }

    public long getMobileTime() {
        return this.mobileTime;
    }

    public long getMemoryBytes() {
        return this.memoryBytes;
    }

    public String getLabel() {
        return this.label == null ? "" : this.label;
    }

    /**
     * Returns totalPowerMah, the totalPower passed to the constructor; getPowerShare below returns
     * cpuPower.
     */
    public double getCpuPower() {
        return this.totalPowerMah;
    }

    public double getPowerShare() {
        return this.cpuPower;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public boolean isSystem() {
        return this.system;
    }

    public boolean isRunning() {
        return this.running;
    }

    public SipperType getType() {
        return this.type;
    }

    public double getUsagePercent() {
        return this.usagePercent;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        // Order must match BatterySipperCreator.readSipper; versionCode, the times, byte counters
        // and cpu power are not written and read back as defaults.
        out.writeString(this.getType().getName());
        out.writeInt(this.isSystem() ? 1 : 0);
        out.writeInt(this.isRunning() ? 1 : 0);
        out.writeString(this.label);
        out.writeString(this.getPackageName());
        out.writeString(this.getVersionName());
        out.writeDouble(getTotalPower());
        out.writeLong(this.getMemoryBytes());
    }

}
