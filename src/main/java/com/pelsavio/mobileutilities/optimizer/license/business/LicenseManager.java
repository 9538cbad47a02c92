/*
 * Keeps the app's license state in one process-wide instance. Type and expiration are read lazily
 * from LicensePreferences and cached, and per-type exclusion sets plus registry-wide blocked ids
 * decide which feature ids are locked. changeLicenseType tells registered LicenseChangeListeners
 * which features become enabled or disabled. Two alarms drive background work: a one-shot license
 * check that runs through PeriodicalLicenseCheckReciever and LicenseCheckService back into
 * checkLicenseNow, which re-arms it, and a daily expiry-warning check that runs through
 * PeriodicalLicenseGoingToExpireCheckReciever. Nested receivers re-arm both alarms when the system
 * clock changes, and the static enabled flag short-circuits checks, scheduling and locking.
 */
package com.pelsavio.mobileutilities.optimizer.license.business;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.SparseArray;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.common.util.TimeFormat;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.license.config.LicenseConfigReader;
import com.pelsavio.mobileutilities.optimizer.license.config.LicensePreferences;
import com.pelsavio.mobileutilities.optimizer.license.LicenseInfo;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import android.content.BroadcastReceiver;

public class LicenseManager {
    static final String TAG = LogTag.getTag(LicenseManager.class);
    /**
     * When false, checking, scheduling and activation are skipped, getLicenseType reports 2 and
     * isFeatureLocked reports every id unlocked.
     */
    public static boolean enabled = true;
    /**
     * 7 * 24 hours = 604,800,000 ms, the gap computeNextCheckTime leaves after the last successful
     * check.
     */
    public static long weekMillis = 7 * 24 * DateUtils.HOUR_IN_MILLIS;
    // Do not change the trigger hour, it works around an Android system bug.
    private static final Integer triggerHour = 12;

    private static LicenseManager sInstance = null;

    /**
     * -100 means not loaded yet: getLicenseType replaces it with the stored type on first use and
     * caches it. A type of -1 is treated as having no license, which locks every feature.
     */
    private int licenseType = -100;
    /**
     * Same -100 sentinel as licenseType, filled by getExpirationTime; a loaded value of -1 means
     * no expiration date, and getLeftDays then returns -1.
     */
    private long expirationTime = -100;
    /**
     * Maps a feature id to its single LicenseChangeListener.
     */
    private SparseArray listeners;
    /**
     * Maps a license type to the HashSet of feature ids that type locks, as read by
     * LicenseConfigReader.
     */
    private SparseArray typeFeatures;
    private HashSet allowedIds;
    /**
     * Ids locked under every license type; addListener and removeListener refuse them.
     */
    private HashSet blockedIds;
    /**
     * Package-private so the nested time-change receiver can clear the last successful check time.
     */
    LicensePreferences store;
    private Context context;
    /**
     * The PendingIntents are kept so the stop methods cancel the same alarms that the start
     * methods set.
     */
    private PendingIntent periodicCheckIntent;
    private PendingIntent expireCheckIntent;

    /**
     * Wall-clock time when a schedule was last started; the time-change receiver compares the
     * clock to it to see whether time moved backwards.
     */
    long lastCheckTime;

    /**
     * Fields are set before init because init reads context; init then replaces blockedIds,
     * typeFeatures and allowedIds with the loaded sets.
     */
    private LicenseManager(Context context) {
        allowedIds = new HashSet();
        this.context = context;
        listeners = new SparseArray();
        typeFeatures = new SparseArray();
        blockedIds = new HashSet();
        store = new LicensePreferences(context);
        init();
    }

    /**
     * The first Context given is kept for the life of the process; callers here pass an
     * application context.
     */
    public static synchronized LicenseManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LicenseManager(context);
        }
        return sInstance;
    }

    /**
     * Returns false and writes nothing when the stored plan id already equals t.
     */
    public boolean setPlanId(int t) {
        if (getPlanId() == t)
            return false;
        store.setLastLicenseType(t);
        return true;
    }

    public int getPlanId() {
        return store.getLastLicenseType();
    }

    public boolean isLicenseChecked() {
        return store.isLicenseInitialed();
    }

    /**
     * Clears the initialised flag, the last successful check time and the server-expired flag,
     * then refreshes through LicenseChecker. With the last check time at 0, the next
     * computeNextCheckTime schedules a check 30 seconds out instead of a week after the old check.
     */
    public void reset() {
        store.setLicenseInitialed(false);
        store.setLastCheckTimeSuccessfully(0);
        store.setExpiredFromServer(false);
        LicenseChecker lc = new LicenseChecker(this.context);
        lc.refreshLicense();
    }

    /**
     * Must run after the new type is stored and must be given the old type. Listeners of ids that
     * the old type locked and the new one does not get onEnable; listeners of ids that the new
     * type locks and the old one did not get onDisable. Example: the old type locks {3, 5} and the
     * new type locks {5}, so id 3 is enabled and nothing is disabled.
     */
    private void notifyLicenseChange(int prevType, int postType) {

        if (DebugFlags.debugEnabled)
            Log.d(TAG,
                    "Changing license: "
                            + LicenseTypeNames.getTypeName(prevType) + " => "
                            + LicenseTypeNames.getTypeName(postType));

        int id;
        Iterator it;
        HashSet newFeatures = (HashSet) typeFeatures.get(postType);
        // A previous type of -1 means every feature was locked, so each default id 0..13 is a
        // candidate for enabling.
        if (prevType == -1) {
            it = allowedIds.iterator();
            while (it.hasNext()) {
                id = (Integer) it.next();
                // Skips an id when the new type locks it or it is blocked; if the new type has no
                // exclusion set, every unblocked default id with a listener is enabled.
                if ((newFeatures != null
                        && (newFeatures == null || newFeatures.contains(id))) || blockedIds.contains(id)) {
                    continue;
                }
                if (listeners.get(id) != null) {
                    ((LicenseChangeListener) listeners.get(id)).onEnable();
                }

            }
        } else {
            // If the old type has no exclusion set, nothing was locked before, so no id is enabled
            // by this change.
            HashSet oldFeatures = (HashSet) typeFeatures.get(prevType);
            if (oldFeatures != null && oldFeatures.size() > 0) {
                it = oldFeatures.iterator();
                while (it.hasNext()) {
                    id = (Integer) it.next();
                    if ((newFeatures != null
                            && (newFeatures == null || newFeatures.contains(id)))
                            || blockedIds.contains(id)) {
                        continue;
                    }
                    if (listeners.get(id) != null) {
                        ((LicenseChangeListener) listeners.get(id)).onEnable();
                    }
                }
            }

            if (newFeatures != null && newFeatures.size() > 0) {
                it = newFeatures.iterator();
                while (it.hasNext()) {
                    id = (Integer) it.next();
                    // Only ids that the old type did not already lock are disabled; a null old set
                    // means all ids in the new set are newly locked.
                    if ((oldFeatures != null
                            && (oldFeatures == null || oldFeatures
                                    .contains(id)))) {
                        continue;
                    }
                    if (listeners.get(id) != null) {
                        ((LicenseChangeListener) listeners.get(id)).onDisable();
                    }

                }
            }
        }
        // Clears the once-per-day marker so the next checkLicenseGoingToExpire runs again today
        // under the new type.
        store.setLastCheckExpireDate(-1);
    }

    /**
     * Chooses the next one-shot check: 2 s from now after a clock change, 30 s from now if no
     * check has ever succeeded (stored time 0 or less), else the last success plus weekMillis.
     * Example: the last success was 8 days ago, so the result lies one day in the past, and
     * AlarmManager fires an alarm set in the past at once.
     */
    private long computeNextCheckTime(boolean isTimeChanged) {

        long current = System.currentTimeMillis();
        long nextCheck = 0;
        // Time changed, check the license right now.
        if (isTimeChanged) {
            nextCheck = current + 2 * DateUtils.SECOND_IN_MILLIS;
            if (DebugFlags.debugEnabled) {
                Log.d(TAG,
                        "Time changed, start license check right now(2 seconds later)");
            }
        } else {
            long lastCheckTime = store.getLastCheckTimeSuccessfully();
            if (lastCheckTime <= 0) {
                // if never been checked, check it 30 seconds later
                // to avoid doubling check manually check.
                if (DebugFlags.debugEnabled) {
                    Log.d(TAG,
                            "Never check license successfully, check license 30 seconds later(Wait for network OK for rebooting) and avoid double check when start from welcome page");
                }
                nextCheck = current + 30 * DateUtils.SECOND_IN_MILLIS;
            } else {
                // Check one week after the last successful check.
                nextCheck = lastCheckTime + weekMillis;
                if (DebugFlags.debugEnabled) {
                    String computed = new Date(nextCheck).toLocaleString();
                    Log.d(TAG,
                            "Set schedule check to be "
                                    + TimeFormat.formatDuration(weekMillis)
                                    + " later(" + computed + ")");
                }
            }
        }
        return nextCheck;

    }

    /**
     * getLicenseType loads the cache first, so the comparison is against the stored type; the
     * store and the cache are written only when the type differs.
     */
    private boolean setLicenseType(int licenseType) {
        boolean modified = false;
        if (licenseType != this.getLicenseType()) {
            store.setLicenseType(licenseType);
            this.licenseType = licenseType;
            modified = true;
        }
        return modified;
    }

    private void init() {
        FeatureRegistry fr = FeatureRegistry.getInstance(context);
        // Keeps a reference to the registry's own set, not a copy.
        blockedIds = fr.getIds();
        loadFeatureMap();
        allowedIds = FeatureIds.getDefaultIds();
    }

    private void loadFeatureMap() {
        typeFeatures = new LicenseConfigReader().getFeatureExclusions(context);
    }

    /**
     * Returns today's date at triggerHour:00:00.000 in local time; after noon this is already in
     * the past, so the repeating alarm first fires at once.
     */
    private long getTodayTriggerTime() {
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        Calendar today = Calendar.getInstance();
        today.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now
                .get(Calendar.DAY_OF_MONTH), triggerHour, 0, 0);
        today.set(Calendar.MILLISECOND, 0);
        long todayMillis = today.getTimeInMillis();
        return todayMillis;
    }

    /**
     * Receivers must listen for this exact action string. Type 0 posts the expired notification;
     * any other type cancels it, because both use the same notification id in LicenseNotifier.
     */
    public void notifyLicenseUpdated() {
        Intent intent = new Intent();
        intent.setAction("com.pelsavio.mobileutitlies.licenes_changed");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        // 0: free license
        if (this.getLicenseType() == 0) {
            LicenseNotifier.showExpiredNotification(context);
        } else {
            LicenseNotifier.cancelNotification(context);
        }
    }

    /**
     * Does nothing while licensing is disabled; a LicenseException from the query reaches the
     * caller.
     */
    public void activate(String email, String key, int period)
            throws LicenseException {
        if (enabled) {
            LicenseChecker lc = new LicenseChecker(this.context);
            lc.queryPackageLicense(email, key, period);
        }
    }

    /**
     * Writes the same flag that isLicenseChecked reads and that checkLicenseNow sets after a
     * successful check.
     */
    public void setAutoCheck(boolean isAutoCheck) {
        store.setLicenseInitialed(isAutoCheck);
    }

    /**
     * Runs at most once per local calendar day unless forceCheck is set. The day already handled
     * is stored as local-midnight millis and recorded only after a trial or premium pass.
     */
    public void checkLicenseGoingToExpire(boolean forceCheck, boolean isPeriod) {
        if (enabled) {
            if (DebugFlags.debugEnabled)
                Log.d(TAG, "begin checkLicenseGoingToExpire, force:"
                        + forceCheck + ", isSchedule:" + isPeriod);
            long prevDate = store.getLastCheckExpireDate();
            Date now = new Date();
            // Local midnight of today: the year, month and day with the time fields at zero.
            long todayMillis = new Date(now.getYear(), now.getMonth(),
                    now.getDate()).getTime();
            if (forceCheck || prevDate <= 0 || prevDate != todayMillis) {

                if (isPeriod) {
                    // Do not change the trigger hour, it works around an
                    // Android system bug.
                    Calendar current = Calendar.getInstance();
                    // A scheduled run before triggerHour returns without recording the date, so
                    // the noon firing the same day still runs.
                    if (current.get(Calendar.HOUR_OF_DAY) < triggerHour) {
                        if (DebugFlags.debugEnabled)
                            Log.d(TAG,
                                    "Is schedule, but the trigger hour is less than "
                                            + DateUtils.DAY_IN_MILLIS
                                            + ", it is a system bug. Cancel.");
                        return;
                    }
                }

                int lt = getLicenseType();
                // 2: premium, 1: trial
                if (lt == 2 || lt == 1) {
                    int leftDays = getLeftDays();
                    // A left-day value of -1 (no expiration date) matches no threshold below, so
                    // it cancels the notification.
                    if (leftDays < 0) {
                        Log.w(TAG, "Left Days:" + leftDays
                                + ", expiration date not set, cancel");
                    }
                    if (DebugFlags.debugEnabled)
                        Log.d(TAG, "Left Days:" + leftDays + ", LicenseType:"
                                + LicenseTypeNames.getTypeName(lt));
                    String notifyMessage = null;
                    // Premium warns at 10, 5, 1 and 0 left days, and trial warns at 7, 1 and 0.
                    // Any other count cancels the notification, so a warning for 5 days is
                    // replaced by nothing on day 4 and comes back on day 1.
                    if (lt == 2) {
                        if (leftDays == 10 || leftDays == 5) {
                            notifyMessage = context.getResources().getString(
                                    R.string.notification_premium_going_to_expired_other,
                                    leftDays);
                        } else if (leftDays == 1) {
                            notifyMessage = context
                                    .getResources()
                                    .getString(
                                            R.string.notification_premium_going_to_expired_one);
                        } else if (leftDays == 0) {
                            notifyMessage = context
                                    .getResources()
                                    .getString(
                                            R.string.notification_premium_going_to_expired_zero);
                        } else {
                            LicenseNotifier.cancelNotification(context);
                        }
                    } else if (lt == 1) {
                        if (leftDays == 7) {
                            notifyMessage = context
                                    .getResources()
                                    .getString(
                                            R.string.notification_trial_going_to_expired_other,
                                            leftDays);
                        } else if (leftDays == 1) {
                            notifyMessage = context
                                    .getResources()
                                    .getString(
                                            R.string.notification_trial_going_to_expired_one);
                        } else if (leftDays == 0) {
                            notifyMessage = context
                                    .getResources()
                                    .getString(
                                            R.string.notification_trial_going_to_expired_zero);
                        } else {
                            LicenseNotifier.cancelNotification(context);
                        }
                    }
                    if (notifyMessage != null) {
                        LicenseNotifier
                                .showNotification(context, notifyMessage);
                    }
                    // Recorded after the notification work, so a later unforced call today returns
                    // early.
                    store.setLastCheckExpireDate(todayMillis);

                    if (DebugFlags.debugEnabled)
                        Log.d(TAG, "End checkLicenseGoingToExpire");
                } else {
                    if (DebugFlags.debugEnabled)
                        Log.d(TAG, "LicenseType:"
                                + LicenseTypeNames.getTypeName(lt)
                                + ", cancel");
                }
            } else {
                if (DebugFlags.debugEnabled) {
                    Log.d(TAG, "Already check this date:" + now.toString()
                            + ", cancel");
                }
            }
        }
    }

    /**
     * Returns true only when a listener for a non-blocked id was present and has been removed.
     */
    public synchronized boolean removeListener(int id) {
        boolean modified = false;
        if (!blockedIds.contains(id) && listeners.indexOfKey(id) >= 0) {
            listeners.remove(id);
            modified = true;
        }

        return modified;
    }

    /**
     * Writes the store and the cache only when the value differs from the loaded expiration time.
     */
    public boolean setExpirationTime(long expirationTime) {
        boolean modified = false;
        if (expirationTime != getExpirationTime()) {
            store.setExpirationDate(expirationTime);
            this.expirationTime = expirationTime;
            modified = true;
        }
        return modified;
    }

    /**
     * The first listener registered for an id stays; a second one for the same id, or any listener
     * for a blocked id, is refused and false is returned.
     */
    public synchronized boolean addListener(LicenseChangeListener listener,
            int id) {
        boolean modified = false;
        if (!blockedIds.contains(id) && listeners.indexOfKey(id) < 0) {
            listeners.put(id, listener);
            modified = true;
        }

        return modified;
    }

    public boolean setLicenseKey(String license) {
        boolean modified = false;

        String oldLicense = getLicenseKey();
        // Comparison that is safe for nulls: both null or equal strings mean no change. A change
        // from a key to null stores null and returns true.
        if ((oldLicense == null && license == null)
                || (license != null && license.equals(oldLicense))) {
            return modified;
        }
        store.setActivationKey(license);
        modified = true;
        return modified;
    }

    /**
     * Reads the store only once, while the cache still holds -100; later store changes made
     * outside setLicenseType are not seen.
     */
    public int getLicenseType() {
        if (!enabled) {
            // premium when licensing is disabled
            return 2;
        } else {
            if (licenseType == -100) {
                licenseType = store.getLicenseType();
            }

            return licenseType;
        }

    }

    /**
     * Unlike activate, this queries even when licensing is disabled.
     */
    public LicenseInfo fetchLicense(String email) throws LicenseException {
        LicenseChecker lc = new LicenseChecker(this.context);
        return lc.queryLicense(email);
    }

    /**
     * The isTimeChanged flag is only logged. There is no started guard here, so each call
     * registers the time-change receiver again; the time-change receiver calls stopExpireCheck
     * before it calls this method.
     */
    public void startPeriodicGoingToExpireCheck(boolean isTimeChanged) {

        if (DebugFlags.debugEnabled) {
            Log.d(TAG, "startPeriodicGoingToExpireCheck, time changed:"
                    + isTimeChanged);
        }

        if (!enabled)
            return;
        Intent intent = new Intent(context,
                PeriodicalLicenseGoingToExpireCheckReciever.class);
        // Request code 0 is shared with the license-check alarm, but the PendingIntents differ
        // because the intents target different receiver classes.
        expireCheckIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        long firstTime = getTodayTriggerTime();
        if (DebugFlags.debugEnabled) {
            Log.d(TAG, "First time:" + new Date(firstTime).toString());
        }
        AlarmManager am = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
        // AlarmManager.RTC does not wake the device; the alarm repeats every 24 hours from today's
        // trigger time.
        am.setRepeating(AlarmManager.RTC, firstTime,
                DateUtils.DAY_IN_MILLIS, expireCheckIntent);

        context.registerReceiver(expireTimeChangeReceiver, new IntentFilter(
                Intent.ACTION_TIME_CHANGED));
        lastCheckTime = System.currentTimeMillis();

        if (DebugFlags.debugEnabled) {
            Log.d(TAG, "finish startPeriodicGoingToExpireCheck");
        }
    }

    /**
     * With licensing disabled nothing is locked. A type of -1 locks every id; otherwise an id is
     * locked when it is blocked or listed in the type's exclusion set. Example: type 0 excludes
     * {3}, so id 3 is locked and id 4 is not.
     */
    public synchronized boolean isFeatureLocked(int id) {
        boolean isLocked = false;

        if (enabled) {
            int type = getLicenseType();
            if (type == -1) {
                isLocked = true;
            } else {
                isLocked = blockedIds.contains(id)
                        || (typeFeatures.get(type) != null && ((HashSet) typeFeatures
                                .get(type)).contains(id));
            }
        }
        return isLocked;
    }

    public void setLastCheckTime(long time) {
        store.setLastCheckTimeSuccessfully(time);
    }

    public long getExpirationTime() {
        if (expirationTime == -100) {
            expirationTime = store.getExpirationDate();
        }

        return expirationTime;
    }

    /**
     * Sets a one-shot alarm, not a repeating one; checkLicenseNow re-arms it after each successful
     * check. The started flag stops a second registration of the time-change receiver.
     */
    public void startPeriodicLicenseCheck(boolean isTimeChanged) {
        if (DebugFlags.debugEnabled)
            Log.d(TAG, "startPeriodicLicenseCheck, time changed:"
                    + isTimeChanged);
        if (!enabled)
            return;
        if (started) {
            if (DebugFlags.debugEnabled)
                Log.d(TAG, "already started, cancel start.");
            return;
        }

        Intent intent = new Intent(context,
                PeriodicalLicenseCheckReciever.class);
        periodicCheckIntent = PendingIntent
                .getBroadcast(context, 0, intent, 0);
        long nextCheck = computeNextCheckTime(isTimeChanged);
        AlarmManager am = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
        am.set(AlarmManager.RTC, nextCheck, periodicCheckIntent);

        context.registerReceiver(checkTimeChangeReceiver, new IntentFilter(
                android.content.Intent.ACTION_TIME_CHANGED));
        lastCheckTime = System.currentTimeMillis();
        started = true;

        if (DebugFlags.debugEnabled)
            Log.d(TAG, "finish startPeriodicLicenseCheck");
    }

    /**
     * Reads the old type before it is overwritten, because notifyLicenseChange needs both types to
     * work out which listeners to call.
     */
    public synchronized boolean changeLicenseType(int type) {
        boolean modified = false;
        int lt = getLicenseType();
        if (lt == type) {
            return modified;
        } else {
            setLicenseType(type);
            notifyLicenseChange(lt, type);
            modified = true;
        }

        return modified;
    }

    /**
     * Counts whole days by subtracting epoch day numbers, so day boundaries fall at UTC midnight,
     * not local midnight. Example: expiration at day 20.3 and now at day 15.9 give 20 - 15 = 5. A
     * past expiration gives 0, and no expiration (-1) gives -1.
     */
    public int getLeftDays() {
        int remain = -1;
        long expiration = this.getExpirationTime();
        if (expiration == -1) {
            remain = -1;
        } else {
            Calendar current = Calendar.getInstance();
            long now = current.getTimeInMillis();
            remain = (int) (expiration / DateUtils.DAY_IN_MILLIS - now
                    / DateUtils.DAY_IN_MILLIS);

            if (remain <= 0) {
                remain = 0;
            }
        }

        return remain;
    }

    /**
     * Stores the value through the in-app-purchase preference and returns true only when it
     * differs from the stored value.
     */
    public boolean setNotifyDay(int day) {
        boolean modified = false;
        int notifyDay = this.getNotifyDay();
        if (notifyDay == -1 && day == -1) {
            return modified;
        }

        if (day != notifyDay) {
            store.setInAppPurchase(day);
            modified = true;
        }
        return modified;
    }

    public String getLicenseKey() {
        String result = store.getActivationKey();
        return result;
    }

    public int getNotifyDay() {
        int result = store.getInAppPurchase();
        return result;
    }

    public void checkLicenseInService() {
        if (DebugFlags.debugEnabled)
            Log.d(TAG, "checkLicenseInService");
        if (!enabled)
            return;
        // Hands the work to LicenseCheckService so that the check runs off the caller's thread.
        Intent intent = new Intent(context, LicenseCheckService.class);
        context.startService(intent);
    }

    /**
     * A LicenseException from checkLicense reaches the caller and skips the flag update and the
     * rescheduling. After a success the alarm is stopped before it is started, because
     * startPeriodicLicenseCheck returns early while started is true.
     */
    public void checkLicenseNow() throws LicenseException {
        if (!enabled)
            return;
        if (DebugFlags.debugEnabled)
            Log.d(TAG, "Begin checking license");
        try {
            LicenseChecker lc = new LicenseChecker(this.context);
            lc.checkLicense();
            if (!store.isLicenseInitialed())
                store.setLicenseInitialed(true);
            stopPeriodicLicenseCheck();
            startPeriodicLicenseCheck(false);
        } finally {
            if (DebugFlags.debugEnabled)
                Log.d(TAG, "Finish checking license");
        }
    }

    public void resetLastCheck() {
        store.setLastCheckTimeSuccessfully(0);
    }

    /**
     * Field initialisers run before the constructor body, so both receivers exist before any start
     * method registers them.
     */
    private LicenceCheckTimeChangeBroadcaseReciever checkTimeChangeReceiver = new LicenceCheckTimeChangeBroadcaseReciever(this);

    private LicenceGoingToExpireCheckTimeChangeBroadcaseReciever expireTimeChangeReceiver = new LicenceGoingToExpireCheckTimeChangeBroadcaseReciever(this);
    /**
     * True from a successful startPeriodicLicenseCheck until stopPeriodicLicenseCheck; volatile so
     * that alarm, service and receiver threads see the same value.
     */
    private volatile boolean started = false;

    /**
     * Expects the receiver to have been registered by startPeriodicGoingToExpireCheck, because
     * Context.unregisterReceiver throws for a receiver that is not registered.
     */
    public void stopExpireCheck() {
        if (expireCheckIntent != null) {
            AlarmManager am = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
            am.cancel(expireCheckIntent);
        }
        context.unregisterReceiver(expireTimeChangeReceiver);
    }

    /**
     * Unregisters only while started is true, which keeps the unregister call paired with the one
     * registration.
     */
    public void stopPeriodicLicenseCheck() {
        if (!started) {
            if (DebugFlags.debugEnabled)
                Log.d(TAG, "Not started, cancel stop.");
            return;
        } else {
            if (DebugFlags.debugEnabled)
                Log.d(TAG, "stopPeriodLicenseCheck.");
            if (periodicCheckIntent != null) {
                AlarmManager am = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
                am.cancel(periodicCheckIntent);
            }
            context.unregisterReceiver(checkTimeChangeReceiver);
            started = false;
        }
    }

    /**
     * Re-arms the license check when the system clock is changed.
     */
    public static class LicenceCheckTimeChangeBroadcaseReciever extends
            BroadcastReceiver {

        final LicenseManager manager;

        public LicenceCheckTimeChangeBroadcaseReciever(
                LicenseManager manager) {
            this.manager = manager;
        }

        @Override
        public void onReceive(final Context context, Intent intent) {
            if (DebugFlags.debugEnabled) {
                Log.d(LicenseManager.TAG, "Time Changed Recieved for LicenceCheck in LicenseManager");
            }
            // Clock moved back before the last start: force a new check.
            if (System.currentTimeMillis() < manager.lastCheckTime)
            {
                // Zero makes later non-forced scheduling treat the license as never checked (a
                // check 30 s out), instead of a week after a success stamped in what is now the
                // future.
                manager.store.setLastCheckTimeSuccessfully(0);
            }
            // Stops first, because start returns early while started is true; passing true
            // schedules the check 2 seconds out.
            manager.stopPeriodicLicenseCheck();
            manager.startPeriodicLicenseCheck(true);
        }
    }

    /**
     * Re-arms the daily expiry alarm from today's trigger time under the new clock.
     */
    public static class LicenceGoingToExpireCheckTimeChangeBroadcaseReciever extends
            BroadcastReceiver {

        final LicenseManager manager;

        public LicenceGoingToExpireCheckTimeChangeBroadcaseReciever(
                LicenseManager manager) {
            this.manager = manager;
        }

        @Override
        public void onReceive(final Context context, Intent intent) {
            if (DebugFlags.debugEnabled) {
                Log.d(LicenseManager.TAG, "Time Changed Recieved for LicenceGoingToExpiredCheck in LicenseManager");
            }
            manager.stopExpireCheck();
            manager.startPeriodicGoingToExpireCheck(true);
        }
    }
}
