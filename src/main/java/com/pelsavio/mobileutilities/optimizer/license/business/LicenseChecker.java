/*
 * Keeps the app's license state in step with the license service. checkLicense,
 * queryPackageLicense and queryLicense ask LicenseManager2 for license data, and the first two
 * push the answer into LicenseManager through applyLicenseInfo. applyLicenseInfo turns the status
 * and biz-type pair into a license type and a plan id, then fires one update notification if any
 * stored value changed. LicensePreferences holds flags shared across calls: whether the server
 * reported the license expired, and whether the state was last set from local data.
 * syncLicenseState copies LicenseManager's state back out into WsePreferences in status and
 * biz-type form.
 */
package com.pelsavio.mobileutilities.optimizer.license.business;

import android.content.Context;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.license.config.LicensePreferences;
import com.pelsavio.mobileutilities.optimizer.license.LicenseBase;
import com.pelsavio.mobileutilities.optimizer.license.LicenseInfo;
import com.pelsavio.mobileutilities.optimizer.license.LicenseManager2;
import com.pelsavio.mobileutilities.optimizer.payment.WsePreferences;

import java.util.Calendar;

public class LicenseChecker {

    private static final String TAG = LogTag.getTag(LicenseChecker.class);
    /**
     * Service that makes the remote activation calls and holds the cached license read by
     * loadLocalLicense.
     */
    LicenseManager2 service;
    private Context context;

    public LicenseChecker(Context context) {
        this.context = context;
        this.service = LicenseManager2.getInstance(context);
    }

    /**
     * Passes the code through unchanged; every error path sends its code through here before
     * wrapping it.
     */
    private static int normalizeCode(int result) {
        return result;
    }

    /**
     * Maps a status and biz type to the license type stored in LicenseManager. Status 0 gives 2
     * for "F" and 1 for any other biz type, and status 95000513 gives 0. A null biz type or any
     * other status falls back to 1. For example, (0, "T") gives 1 and (95000513, "F") gives 0.
     */
    public static int mapLicenseStatus(int status, String bizType) {
        if (bizType != null) {
            if (status == 0) {
                if (bizType.equals("F"))
                    return 2;
                else
                    return 1;
            } else if (status == 95000513) {
                return 0;
            }
        }
        return 1;
    }

    /**
     * Returns the service's cached license when it has a biz type and a positive expiry. Otherwise
     * it builds one from LicensePreferences, copying the stored expiration date and activation
     * key.
     */
    private LicenseInfo loadLocalLicense() {
        LicenseInfo info = service.getCachedLicense();
        if (info.bizType == null || info.expireTime <= 0) {
            LicensePreferences prefsPreferences = new LicensePreferences(context);
            info = new LicenseInfo();
            int tempLicenseType = prefsPreferences.getLicenseType();
            int lastLicenseType = prefsPreferences.getLastLicenseType();
            // A stored license type of 0 or -1 yields status 95000513, with the biz type taken
            // from the last license type. Any other type yields status 0, with the biz type taken
            // from the current one. In both branches type 2 maps to "F" and every other value to
            // "T".
            if (tempLicenseType == 0
                    || tempLicenseType == -1) {
                info.status = 95000513;
                if (lastLicenseType == 2) {
                    info.bizType = "F";
                } else {
                    info.bizType = "T";
                }
            } else {
                info.status = 0;
                if (tempLicenseType == 2) {
                    info.bizType = "F";
                } else {
                    info.bizType = "T";
                }
            }
            info.expireTime = prefsPreferences.getExpirationDate();
            info.licenseKey = prefsPreferences.getActivationKey();
        }
        return info;
    }

    /**
     * Activates with a transaction id and returns the result without applying it to
     * LicenseManager, so applying it is left to the caller.
     */
    public LicenseInfo queryLicense(String transactionId) throws LicenseException {
        try {
            LicenseInfo result = service.activateWithTransaction(transactionId);
            if (result == null) {
                // A null answer is reported as code 1000.
                throw new LicenseException(1000);
            }
            return result;
        } catch (Exception e) {
            if (DebugFlags.errorEnabled) {
                Log.e(TAG, e.getMessage());
            }
            // Only the license package's LicenseException keeps its own code; any other exception
            // becomes 1000.
            int errCode = e instanceof com.pelsavio.mobileutilities.optimizer.license.LicenseException ? ((com.pelsavio.mobileutilities.optimizer.license.LicenseException) e).getErrorCode()
                    : 1000;
            throw new LicenseException(normalizeCode(errCode), e);
        }
    }

    /**
     * Runs an activation against the server and applies the answer. On failure it may fall back to
     * the locally stored license, and it rethrows in every case.
     */
    public void checkLicense() throws LicenseException {
        LicensePreferences prefs = new LicensePreferences(context);
        try {

            final LicenseInfo result = service.activate();

            if (result == null) {
                throw new LicenseException(1000);
            }
            // The one-argument form also stamps the last check time, because this data came from
            // the server.
            applyLicenseInfo(result);
            // Server data now governs, so the local-change flag is cleared.
            prefs.setLicenseChangedLocally(false);
            if (DebugFlags.debugEnabled) {
                Log.d(TAG, "Check license successfully. Biz:" + result.bizType + ", licenseStatus:" + result.status);
            }

            // Records whether the server gave any status other than 0; once this flag is set, the
            // offline fallback below is skipped.
            if (result.status != 0) {
                prefs.setExpiredFromServer(true);
            } else {
                prefs.setExpiredFromServer(false);
            }
        } catch (Exception e) {
            if (DebugFlags.errorEnabled) {
                Log.e(TAG, e.getMessage(), e);
            }
            int errCode = 1000;
            if (e instanceof com.pelsavio.mobileutilities.optimizer.license.LicenseException) {
                errCode = ((com.pelsavio.mobileutilities.optimizer.license.LicenseException) e).getErrorCode();
            }

            switch (normalizeCode(errCode)) {
            default:
                // Only error 1001 triggers the offline fallback, and only when the server has not
                // already reported the license expired and a stored expiration date exists. If
                // that date is earlier than the current time, the local license is applied with
                // status 95000513; if it is still ahead, the license is applied with status 0.
                if (errCode == 1001 && !prefs.isExpiredFromServer()
                        && prefs.getExpirationDate() > 0) {
                    LicenseInfo info = loadLocalLicense();
                    if (System.currentTimeMillis() > prefs.getExpirationDate()) {
                        info.status = 95000513;
                        // Passing false keeps the last check time unchanged, since no server
                        // answer arrived.
                        applyLicenseInfo(info, false);
                        if (DebugFlags.debugEnabled) {
                            Log.d(TAG, "Network problem and local date is older than expired date, so set License Info Biz:"
                                    + info.bizType + ", licenseStatus:" + info.status);
                        }
                    } else {
                        info.status = 0;
                        applyLicenseInfo(info, false);
                        if (DebugFlags.debugEnabled) {
                            Log.d(TAG, "Network problem and local date is less than expired date, so set License Info Biz:"
                                    + info.bizType + ", licenseStatus:" + info.status);
                        }
                    }
                    // Marks that the current state came from local data rather than from the
                    // server.
                    prefs.setLicenseChangedLocally(true);
                }
                break;
            }
            // Every failure is rethrown, even after a successful fallback, so callers always see
            // the error code.
            throw new LicenseException(normalizeCode(errCode), e);
        }
    }

    public void applyLicenseInfo(LicenseInfo info) {
        applyLicenseInfo(info, true);
    }

    /**
     * Each setter is written before "|| notify", so every setter runs even after a change has been
     * found; swapping the operands would let short-circuiting skip the later setters. Listeners
     * are told once, after all values are stored.
     */
    public void applyLicenseInfo(LicenseInfo info, boolean isInWebService) {
        LicenseManager manager = LicenseManager.getInstance(context);
        long expirationTime = info.expireTime;
        String activationString = info.licenseKey;
        // The info's licenseType field is used as the pre-notify day count.
        int preNotifyDays = info.licenseType;

        boolean notify = false;
        notify = manager.setExpirationTime(expirationTime) || notify;
        notify = manager.setLicenseKey(activationString) || notify;
        notify = manager.changeLicenseType(mapLicenseStatus(info.status, info.bizType)) || notify;
        // The plan id keeps the biz type only for status 95000513; see mapLicenseBiz.
        notify = manager.setPlanId(mapLicenseBiz(info.status, info.bizType)) || notify;
        notify = manager.setNotifyDay(preNotifyDays) || notify;
        if (notify) {
            manager.notifyLicenseUpdated();
        }
        // Only an update that came from the server refreshes the last check time.
        if (isInWebService) {
            long lastLicenseCheckDate = Calendar.getInstance().getTimeInMillis();
            manager.setLastCheckTime(lastLicenseCheckDate);
        }
    }

    public void applyLicenseInfo(LicenseBase oldLicneseInfo) {
        applyLicenseInfo(oldLicneseInfo, true);
    }

    /**
     * Same flow as the LicenseInfo overload, but LicenseBase sets only the expiration, license
     * type and plan id. The license key and notify days keep their previous values.
     */
    public void applyLicenseInfo(LicenseBase oldLicneseInfo, boolean isInWebService) {
        LicenseManager manager = LicenseManager.getInstance(context);
        boolean tempNotify = false;

        tempNotify = manager.setExpirationTime(oldLicneseInfo.expireTime) || tempNotify;
        tempNotify = manager.changeLicenseType(mapLicenseStatus(oldLicneseInfo.status, oldLicneseInfo.bizType))
                || tempNotify;
        tempNotify = manager.setPlanId(mapLicenseBiz(oldLicneseInfo.status, oldLicneseInfo.bizType)) || tempNotify;
        if (tempNotify) {
            manager.notifyLicenseUpdated();
        }

        if (isInWebService) {
            final long lastLicenseCheckDate = Calendar.getInstance().getTimeInMillis();
            manager.setLastCheckTime(lastLicenseCheckDate);
        }

    }

    /**
     * Asks the service for a package-level license and applies it. Status 0 clears the
     * server-expired flag, while a non-zero status leaves the flag as it was.
     */
    public void queryPackageLicense(String reservePkgName, String mainPkgName, int pid) throws LicenseException {
        try {
            LicenseBase result = service.setLicense(reservePkgName, mainPkgName, pid);
            if (result == null) {
                throw new LicenseException(1000);
            }
            applyLicenseInfo(result);
            if (result.status == 0) {
                LicensePreferences prefs = new LicensePreferences(context);
                prefs.setExpiredFromServer(false);
            }
        } catch (Exception e) {
            if (DebugFlags.errorEnabled) {
                Log.e(TAG, e.getMessage(), e);
            }
            int errCode = 1000;
            if (e instanceof com.pelsavio.mobileutilities.optimizer.license.LicenseException) {
                errCode = ((com.pelsavio.mobileutilities.optimizer.license.LicenseException) e).getErrorCode();
            }
            throw new LicenseException(normalizeCode(errCode), e);
        }
    }

    /**
     * Maps a status and biz type to a plan id. Only status 95000513 produces a plan: "F" gives 2
     * and "T" gives 1. Every other case, including a null or different biz type, gives -1.
     */
    public int mapLicenseBiz(int status, String bizType) {
        if (bizType != null && status == 95000513) {
            if (bizType.equals("F"))
                return 2;
            else if (bizType.equals("T"))
                return 1;
        }
        return -1;
    }

    /**
     * Delegates to the service, which drops its license data.
     */
    public void refreshLicense() {
        service.clearLicense();
    }

    /**
     * Writes LicenseManager's type, expiration and plan id back to WsePreferences as a biz type
     * and status, mapping back from the two methods above. Type 1 becomes ("T", 0) and type 2
     * becomes ("F", 0). Any other type becomes status 95000513, with plan 2 giving "F" and any
     * other plan "T". For example, a license applied as (95000513, "F") has type 0 and plan 2, and
     * comes back as ("F", 95000513).
     */
    public void syncLicenseState() {
        LicenseManager manager = LicenseManager.getInstance(context);
        int type = manager.getLicenseType();
        long expireDate = manager.getExpirationTime();
        WsePreferences prefs = new WsePreferences(context);
        prefs.setExpireDate(expireDate);
        if (type == 1) {
            prefs.setBizType("T");
            prefs.setLicenseStatus(0);
        } else if (type == 2) {
            prefs.setBizType("F");
            prefs.setLicenseStatus(0);
        } else {
            int planId = manager.getPlanId();
            if (planId == 1) {
                prefs.setBizType("T");
            } else if (planId == 2) {
                prefs.setBizType("F");
            } else {
                prefs.setBizType("T");
            }
            prefs.setLicenseStatus(95000513);
        }
    }
}
