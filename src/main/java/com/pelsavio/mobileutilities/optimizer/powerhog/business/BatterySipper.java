package com.pelsavio.mobileutilities.optimizer.powerhog.business;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.pelsavio.mobileutilities.optimizer.R;

import java.util.HashMap;

/**
 * Container to store calculated battery usage
 */
class BatterySipper implements Comparable {

    Context context;

    /**
     * Maps a uid in decimal string form to a CachedAppInfo. It is per instance and never cleared.
     */
    final HashMap cache = new HashMap();

    /**
     * Store uid information
     */
    public UidInfo uidInfo;
    public DrainType drainType;
    long cpuTime;
    long wakeLockTime;
    long wifiTime;
    long gpsTime;
    long mobileTime;
    long systemTime;
    long foregroundTime;
    long userTime;
    double[] powerProfile;

    /**
     * Store icon resource id
     */
    int iconId;

    /**
     * Store icon bitmap information
     */
    public Drawable icon;

    double powerValue;
    double power;
    double cpuPower;

    /**
     * Store default package name
     */
    public String packageName;
    public String name;

    /**
     * Make a new BatterySipper with a single drain type
     *
     * @param context   The application context
     * @param label     A human-readable label
     * @param drainType drain type
     * @param iconId    icon resource id
     * @param uidInfo   the UID info corresponding to the app
     * @param values    Array of values indicating drain
     */
    BatterySipper(Context context, String label, DrainType drainType, 
            int iconId, UidInfo uidInfo, double[] values) {
        this.context = context;
        this.powerProfile = values;
        this.name = label;
        this.uidInfo = uidInfo;
        this.drainType = drainType;
        // Starts as "" rather than null, so later string checks and equals calls never see null
        // for a package.
        this.packageName = "";

        if (iconId > 0) {
            this.icon = context.getResources().getDrawable(iconId);
        }

        if (values != null) {
            // Only the first element is used as this entry's power value for sorting. A non-null
            // empty array throws here.
            this.powerValue = values[0];
        }

        if ((label == null || iconId == 0) && uidInfo != null) {
            // Virtual call: subclasses that override loadUid run before their own fields are
            // initialized.
            loadUid(uidInfo);
        }
    }

    /**
     * Creates an empty instance without a context.
     */
    BatterySipper() {
        context = null;
    }

    /**
     * Get powerValue.
     *
     * @return powerValue
     */
    double getPowerValue() {
        return powerValue;
    }

    /**
     * Compare to another object by power value, highest first
     *
     * @param other Battery sipper
     *
     * @return result
     */
    public int compareByPower(BatterySipper other) {
        // Arguments are reversed, so a higher power value sorts first.
        return Double.compare(other.getPowerValue(), getPowerValue());
    }

    /**
     * Load uid info
     *
     * @param info The Uid info
     */
    void loadUid(UidInfo info) {
        int uid = info.getUid();
        final String uidString = Integer.toString(uid);

        if (cache.containsKey(uidString)) {
            CachedAppInfo cachedInfo = (CachedAppInfo) cache.get(uidString);
            packageName = cachedInfo.packageName;
            name = cachedInfo.label;
            icon = cachedInfo.icon;
        } else {
            final PackageManager pm = context.getPackageManager();
            final String[] packages = pm.getPackagesForUid(uid);
            icon = pm.getDefaultActivityIcon();
            // A uid with no packages belongs to a native or kernel process. It gets the system
            // icon, and the name is kept unless one of the special cases below applies.
            if (packages == null) {
                // special case for some special applications
                if (uid == 0) {
                    name = context.getResources().getString(R.string.process_kernel_label);
                } else if ("mediaserver".equals(name)) {
                    name = context.getResources().getString(
                            R.string.process_mediaserver_label);
                }
                iconId = R.drawable.ic_power_system;
                icon = context.getResources().getDrawable(iconId);

            }
        }
    }

    /**
     * Load default application info for system
     *
     * @param system True if this uid is a system app, false otherwise
     */
    void loadDefault(boolean system) {
        // Needs uidInfo to be non-null.
        loadUidInfo(system, uidInfo.getUid());
    }

    /**
     * Load application Info by uid
     *
     * @param isSystem  True if this uid is a system app, false otherwise
     * @param uid       The UID for the app
     */
    void loadUidInfo(boolean isSystem, int uid) {
        final PackageManager pm = context.getPackageManager();
        Drawable defaultPackageIcon = pm.getDefaultActivityIcon();

        // Try to dig up a decent name and icon.
        final String[] packages = pm.getPackagesForUid(uid);
        if (packages != null) {
            String[] packageLabels = new String[packages.length];
            // Starts from the package names, so any package whose label can't be loaded keeps its
            // raw name.
            System.arraycopy(packages, 0, packageLabels, 0, packages.length);

            // Convert package names to user-facing labels where possible
            for (int i = 0; i < packageLabels.length; i++) {
                try {
                    ApplicationInfo appInfo = pm.getApplicationInfo(packageLabels[i], 0);
                    CharSequence label = appInfo.loadLabel(pm);
                    if (label != null) {
                        packageLabels[i] = label.toString();
                    }

                    // Stops at the first package that has its own icon. Labels after it stay as
                    // package names, so a single-package uid still gets its label.
                    if (appInfo.icon != 0) {
                        packageName = packages[i];
                        icon = appInfo.loadIcon(pm);
                        break;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                }
            }

            if (icon == null) {
                icon = defaultPackageIcon;
            }

            // A uid shared by several packages is only renamed when one of them declares a
            // sharedUserLabel. Otherwise name keeps its earlier value.
            if (packageLabels.length == 1) {
                name = packageLabels[0];
            } else {
                // Look for an official name for this UID.
                for (String pkgName : packages) {
                    try {
                        final PackageInfo pi = pm.getPackageInfo(pkgName, 0);
                        if (pi.sharedUserLabel != 0) {
                            final CharSequence nm = pm.getText(pkgName, pi.sharedUserLabel, pi.applicationInfo);
                            if (nm != null) {
                                name = nm.toString();
                                if (pi.applicationInfo.icon != 0) {
                                    packageName = pkgName;
                                    icon = pi.applicationInfo.loadIcon(pm);
                                }
                                break;
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                }
            }

            String uidString = Integer.toString(uid);
            CachedAppInfo cachedAppInfo = new CachedAppInfo();
            cachedAppInfo.label = name;
            cachedAppInfo.icon = icon;
            cachedAppInfo.packageName = packageName;
            cachedAppInfo.system = isSystem;
            // The cache stores the isSystem value from the caller, not one computed here.
            cache.put(uidString, cachedAppInfo);
        } else {
            // When no package is found, the uid number is used as the display name, and nothing is
            // cached.
            name = Integer.toString(uid);
        }
    }
    
    /**
     * Get icon
     * @return icon bitmap
     */
    Drawable getIcon() {
        return icon;
    }

    @Override
    public int compareTo(Object obj) {
        // Throws ClassCastException if obj is not a BatterySipper.
        return compareByPower((BatterySipper) obj);
    }
}
