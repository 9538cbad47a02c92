package com.pelsavio.masia.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;

/**
 * Extended Representation of a BatterySipper
 *
 */
class BatterySipper implements Comparable {

    String label;
    String packageName;
    /**
     * Per-instance cache keyed by the UID as a decimal string, so entries are not shared between
     * sipers.
     */
    final HashMap labelCache = new HashMap();
    double totalPowerMah;
    double usagePercent;
    SipperType type;
    int flags = 0;
    double cpuPower;
    double drainPower;
    long foregroundTime;
    long backgroundTime;
    long screenTime;
    long sensorTime;
    long wifiTime;
    long mobileTime;
    long uptime;
    long wakelockTime;
    UidStatsWrapper uidInfo;
    final Context context;

    /**
     * Creates an empty sipper without a Context.
     */
    BatterySipper() {
        // Sippers built this way have no Context; resolveUid and loadLabels would fail on them.
        context = null;
    }

    /**
     * This constructor accepts an uid as an info to create a BatterySipper
     * object.
     */
    BatterySipper(Context context, String name, SipperType label, UidStatsWrapper uid,
                  double totalPower, double cpuPower) {

        this.context = context;
        this.label = name;
        this.uidInfo = uid;
        this.type = label;
        // packageName starts empty so later lookups and getters never see null from this
        // constructor.
        this.packageName = "";
        this.totalPowerMah = totalPower;
        this.cpuPower = cpuPower;

        if (type == SipperType.APP && uid != null) {
            // Calls the overridable resolveUid before subclass constructor bodies and field
            // initializers run.
            resolveUid(uid);
        }
    }

    /**
     * Gets the Power in mAh
     */
    double getPower() {
        return totalPowerMah;
    }

    /**
     * Compares the power used by this sipper and another
     */
    public int comparePower(BatterySipper other) {
        // Arguments are reversed so sorting puts the highest power first.
        return Double.compare(other.getPower(), this.getPower());
    }

    /**
     * Used by the constructor to process the Uid. This method can be overridden by subclasses to alter the way the UID is handled
     *
     * @param uid A valid UidStatsWrapper object
     */
    void resolveUid(UidStatsWrapper uid) {
        int uidInt = uid.getUid();
        String uidString = Integer.toString(uidInt);
        if (labelCache.containsKey(uidString)) {

            // Load Cached package information
            CachedPackageInfo cpi = (CachedPackageInfo) labelCache.get(uidString);
            packageName = cpi.packageName;
            label = cpi.label;
        } else {

            // Get the package manager interface
            PackageManager pm = context.getPackageManager();

            // Get packages associated with this UID
            String[] packages = pm.getPackagesForUid(uidInt);

            // Null Check
            if (packages == null) {
                if (uidInt == 0) {
                    label = "Android OS";
                } else if ("mediaserver".equals(label)) {
                    label = "Mediaserver";
                }
            } else {
                // With several packages the first one returned is used as the label.
                label = packages[0];
            }
        }
    }

    /**
     * Reads labels for application names
     */
    void loadLabels(boolean systemF) {

        // Get the Package manager
        PackageManager pm = context.getPackageManager();

        // Requires uidInfo to be set, as the constructor does for APP sippers.
        int uidInt = this.uidInfo.getUid();

        // Get packages by Uid
        String[] packages = pm.getPackagesForUid(uidInt);

        // Sanity check. If there are no packages, just use the uid as the name
        if (packages != null) {
            String[] packageLabels = new String[packages.length];
            System.arraycopy(packages, 0, packageLabels, 0, packages.length);

            // Determine if the packages have icons
            for (int i = 0; i < packageLabels.length; i++) {
                try {
                    ApplicationInfo appInfo = pm.getApplicationInfo(packageLabels[i], 0);

                    CharSequence appLabel = appInfo.loadLabel(pm);
                    if (appLabel != null) {
                        packageLabels[i] = appLabel.toString();
                    }

                    // The first package with an icon becomes packageName; later ones are not tried
                    // for an icon.
                    if (appInfo.icon != 0) {
                        packageName = packages[i];
                        break;
                    }
                } catch (PackageManager.NameNotFoundException nnfe) {

                }
            }

            // A single package uses its loaded label; several packages fall back to the shared
            // user label.
            if (packageLabels.length == 1) {
                label = packageLabels[0];
            } else {
                for (String packageName : packages) {

                    try {
                        PackageInfo pi = pm.getPackageInfo(packageName, 0);

                        if (pi.sharedUserLabel != 0) {
                            CharSequence nm = pm.getText(packageName, pi.sharedUserLabel, pi.applicationInfo);
                            if (nm != null) {
                                label = nm.toString();
                                // packageName only changes when the shared-label package has an
                                // icon; otherwise the earlier choice stays.
                                if (pi.applicationInfo.icon != 0) {
                                    this.packageName = packageName;
                                }
                                break;

                            }
                        }

                    } catch (PackageManager.NameNotFoundException nnfe) {

                    }
                }
            }

            // Add information to the cache
            String uidString = Integer.toString(uidInfo.getUid());

            CachedPackageInfo cpi = new CachedPackageInfo();
            cpi.label = label;
            cpi.packageName = packageName;
            cpi.system = systemF;

            // Only UIDs with packages are cached; the package-less branch stores nothing.
            this.labelCache.put(uidString, cpi);
        } else {
            // Falls back to the numeric UID as the label, e.g. "1013".
            this.label = Integer.toString(uidInt);
        }
    }

    @Override
    public int compareTo(Object another) {
        // Throws ClassCastException if another is not a BatterySipper.
        return comparePower((BatterySipper) another);
    }

}
