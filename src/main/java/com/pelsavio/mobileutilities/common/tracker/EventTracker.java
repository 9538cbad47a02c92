/*
 * Collects analytics events and page views from the app and records them on one background
 * TaskQueueThread. That thread forwards each one both to an object from the
 * com.google.android.apps.analytics package and to an EventDispatcher. Callers use static
 * trackEvent or the singleton's trackPage and trackActivityLaunch, which only build Runnable tasks
 * and add them to taskQueue; the worker, started by init, takes and runs them in order. The static
 * sessionStartPending flag makes the next queued event or page carry a session start. Both
 * backends are created lazily on first use inside a task.
 */
package com.pelsavio.mobileutilities.common.tracker;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.apps.analytics.i;
import com.pelsavio.mobileutilities.common.tracker.dispatch.EventDispatcher;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.ui.ApprovedAppsActivity;
import com.pelsavio.mobileutilities.optimizer.ui.DrainLineChartActivity;
import com.pelsavio.mobileutilities.optimizer.ui.HistoryDetailsActivity;
import com.pelsavio.mobileutilities.optimizer.ui.MarsAlertResultActivity;
import com.pelsavio.mobileutilities.optimizer.ui.OptimizerMainEntry;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public class EventTracker {
    private static EventTracker sInstance;
    
    public static final String LOG_TAG = LogTag.getTag(EventTracker.class);
    
    /**
     * Ids that trackEvent maps to categories; they are not in category order, since
     * MASIA_FEEDBACK_DISABLE_ID is 21 while 18 to 20 belong to others.
     */
    public static int TAB_CHANGED_ID = 1;
    public static int CUSTOMIZE_ID = 2;
    public static int BUTTON_CLICK_ID = 3;
    public static int TRIGGER_LAUNCH_ID = 4;
    public static int INSTALL_EVENT_ID = 5;
    public static int POOR_REPUTATION_ID = 6;
    public static int BATTERY_LEVEL_ID = 7;
    public static int WIDGET_ENABLED_ID = 8;
    public static int JUST_A_PHONE_ID = 9;
    public static int OPTIMIZING_ID = 10;
    public static int SHARE_APP_ID = 11;
    public static int SMART_WIFI_ID = 12;
    public static int SMART_SCREEN_ID = 13;
    public static int POWER_HOG_SCAN_ID = 14;
    public static int TMMS_PROMOTION_ID = 15;
    public static int MASIA_FEEDBACK_ID = 16;
    public static int MASIA_FEEDBACK_ENABLE_ID = 17;
    public static int MASIA_FEEDBACK_DISABLE_ID = 21;
    public static int AUTO_SAVER_ID = 18;
    public static int BUY_NOW_CLICK_ID = 19;
    public static int PURCHASE_CONFIRMATION_ID = 20;
    
    /**
     * Category strings sent with each event; trackEvent chooses among the first group by id.
     */
    public static String TAB_CHANGED_CATEGORY = "TabChanged";
    public static String CUSTOMIZE_CATEGORY = "Customize";
    public static String BUTTON_CLICK_CATEGORY = "ButtonClick";
    public static String TRIGGER_LAUNCH_CATEGORY = "TriggerLaunch";
    public static String INSTALL_EVENT_CATEGORY = "InstallEvent";
    public static String POOR_REPUTATION_CATEGORY = "PoorReputationEvent";
    public static String BATTERY_LEVEL_CATEGORY = "BatteryLevelEvent";
    public static String WIDGET_ENABLED_CATEGORY = "WidgetEnabled";
    public static String JUST_A_PHONE_CATEGORY = "JustAPhone";
    public static String OPTIMIZING_CATEGORY = "Optimizing";
    public static String SHARE_APP_CATEGORY = "ShareApp";
    public static String SMART_WIFI_CATEGORY = "SmartWifi";
    public static String SMART_SCREEN_CATEGORY = "SmartScreen";
    public static String POWER_HOG_SCAN_CATEGORY = "PowerHogManualScan";
    public static String TMMS_PROMOTION_CATEGORY = "TmmsPromotion";
    public static String MASIA_FEEDBACK_CATEGORY = "MasiaFeedback";
    public static String MASIA_FEEDBACK_ENABLE_CATEGORY = "MasiaFeedbackEnable";
    public static String MASIA_FEEDBACK_DISABLE_CATEGORY = "MasiaFeedbackDisable";
    public static String AUTO_SAVER_CATEGORY = "Auto Saver";
    public static String BUY_NOW_CLICK_CATEGORY = "BuyNowButtonClickEvent";
    public static String PURCHASE_CONFIRMATION_CATEGORY = "PurchaseConfirmationEvent";
    
    public static String LAUNCHER_CATEGORY = "Launcher";
    public static String NOTIFICATION_CATEGORY = "Notification";
    public static String TRIGGER_FROM_LAUNCHER_CATEGORY = "TriggerFromLauncher";
    
    /**
     * Master switch: when false, trackEvent returns at once, enqueueTask drops every task and
     * getGaTracker creates no tracker.
     */
    private static boolean enabled = true;
    /**
     * Filled with a default by init if still null when the first context arrives; read by the
     * session-start calls in the tasks.
     */
    static String trackingId = null;
    static boolean debugEnabled = false;
    /**
     * Per-category switches checked in trackEvent; all three MASIA feedback ids share
     * masiaFeedbackEnabled.
     */
    private static boolean tabChangedEnabled = true;
    private static boolean buttonClickEnabled = true;
    private static boolean customizeEnabled = true;
    private static boolean triggerLaunchEnabled = true;
    private static boolean installEventEnabled = true;
    private static boolean poorReputationEnabled = true;
    private static boolean batteryLevelEnabled = true;
    private static boolean widgetEnabled = true;
    private static boolean justAPhoneEnabled = true;
    private static boolean optimizingEnabled = true;
    private static boolean shareAppEnabled = true;
    private static boolean smartWifiEnabled = true;
    private static boolean smartScreenEnabled = true;
    private static boolean powerHogScanEnabled = true;
    private static boolean tmmsPromotionEnabled = true;
    private static boolean masiaFeedbackEnabled = true;
    private static boolean autoSaverEnabled = true;
    private static boolean buyNowEnabled = true;
    private static boolean purchaseConfirmationEnabled = true;
    
    /**
     * Starts true, so the first page or event in the process opens a session. trackPage and
     * enqueueEvent read and clear it, and the Tracked activity bases set it again when the main
     * entry activity is destroyed.
     */
    public static boolean sessionStartPending = true;
    
    /**
     * Maps activity simple class names to page paths; built once in the static block below.
     */
    private static Map pageNames;
    
    static
    {
	pageNames = new HashMap();
	pageNames.put(OptimizerMainEntry.class.getSimpleName(), "/Main");
	pageNames.put(HistoryDetailsActivity.class.getSimpleName(), "/Main/OptimizeHistoryDetails");
	pageNames.put(ApprovedAppsActivity.class.getSimpleName(), "/Main/ApprovedApps");
	pageNames.put(MarsAlertResultActivity.class.getSimpleName(), "/ReputationPoor");
	pageNames.put(DrainLineChartActivity.class.getSimpleName(), "/DrainLineChart");
    }
    
    
    /**
     * Timeout passed to both session-start calls in the page and event tasks.
     */
    int sessionTimeout = 60;

    /**
     * These three are applied to the tracker object by TrackerConfigTask; the dispatcher uses its
     * own dispatcher fields instead.
     */
    boolean anonymizeIp = false;

    int eventLimit = 100;

    boolean storeLocally = false;

    /** When false, a new session sends an empty event instead of page views. */
    boolean pageTrackingEnabled = true;

    /**
     * Started once, by the first init call that has a context.
     */
    private TaskQueueThread trackerThread;

    i gaTracker = null;

    private EventDispatcher dispatcher = null;

    /**
     * Copied into the dispatcher by applyDispatcherSettings, once, right after it is created.
     */
    private boolean dispatcherEnabled = true;
    private boolean dispatcherDebug = true;
    private boolean dispatcherAnonymizeIp = false;
    private int dispatchThreshold = 100;
    private boolean dispatcherStoreLocally = false;

    /**
     * Shared with TaskQueueThread, which blocks on take until a task arrives; queueLock also
     * serializes adds.
     */
    final LinkedBlockingQueue taskQueue;
    private Object queueLock;

    static String packageName = null;
    static Context appContext = null;

    private EventTracker() {
	taskQueue = new LinkedBlockingQueue();
	queueLock = new Object();
    }

    public static EventTracker getInstance() {
	if (sInstance == null) {
	    sInstance = new EventTracker();
	}
	return sInstance;
    }

    /**
     * Checks the master switch, runs init so the worker exists, resolves the action through
     * pageNames and picks a category by id. An unknown id or a disabled category queues nothing.
     * Example: id 5 with installEventEnabled gives category "InstallEvent".
     */
    public static void trackEvent(Context context, int id, String action, String label, int value) {
	if(enabled == false)
	    return;

	// init only acts the first time a non-null context arrives.
	getInstance().init(context);

	String category = null;

	// The action, not the label, is resolved, so the action "OptimizerMainEntry" becomes "/Main".
	action = resolvePageName(action);

	boolean enabledEvent = false;

	if(id == TAB_CHANGED_ID && tabChangedEnabled == true) {
	    category = TAB_CHANGED_CATEGORY;
	    enabledEvent = true;
	}
	else if(id == CUSTOMIZE_ID && customizeEnabled == true) {
	    category = CUSTOMIZE_CATEGORY;
	    enabledEvent = true;
	}
	else if(id == BUTTON_CLICK_ID && buttonClickEnabled == true) {
	    category = BUTTON_CLICK_CATEGORY;
	    enabledEvent = true;
	}
	else if(id == TRIGGER_LAUNCH_ID && triggerLaunchEnabled == true) {
	    category = TRIGGER_LAUNCH_CATEGORY;
	    enabledEvent = true;
	}
	else if(id == INSTALL_EVENT_ID && installEventEnabled == true) {
	    category = INSTALL_EVENT_CATEGORY;
	    enabledEvent = true;
	}
	else if(id == POOR_REPUTATION_ID && poorReputationEnabled == true) {
	    category = POOR_REPUTATION_CATEGORY;
	    enabledEvent = true;
	}
	else if(id == BATTERY_LEVEL_ID && batteryLevelEnabled == true) {
	    category = BATTERY_LEVEL_CATEGORY;
	    enabledEvent = true;
	}
	else if(id == WIDGET_ENABLED_ID && widgetEnabled == true) {
	    category = WIDGET_ENABLED_CATEGORY;
	    enabledEvent = true;
	}
	else if(id == SHARE_APP_ID && shareAppEnabled == true) {
	    category = SHARE_APP_CATEGORY;
	    enabledEvent = true;
	}
	else if(id == JUST_A_PHONE_ID && justAPhoneEnabled == true) {
	    category = JUST_A_PHONE_CATEGORY;
	    enabledEvent = true;
	}
	else if(id == OPTIMIZING_ID && optimizingEnabled == true) {
	    category = OPTIMIZING_CATEGORY;
	    enabledEvent = true;
	}
	else if(id == SMART_WIFI_ID && smartWifiEnabled == true) {
	    category = SMART_WIFI_CATEGORY;
	    enabledEvent = true;
	}
	else if(id == SMART_SCREEN_ID && smartScreenEnabled == true) {
	    category = SMART_SCREEN_CATEGORY;
	    enabledEvent = true;
	}
	else if(id == POWER_HOG_SCAN_ID && powerHogScanEnabled == true) {
	    category = POWER_HOG_SCAN_CATEGORY;
	    enabledEvent = true;
	}
	else if(id == TMMS_PROMOTION_ID && tmmsPromotionEnabled == true) {
	    category = TMMS_PROMOTION_CATEGORY;
	    enabledEvent = true;
	}
	else if(id == MASIA_FEEDBACK_ID && masiaFeedbackEnabled == true) {
	    category = MASIA_FEEDBACK_CATEGORY;
	    enabledEvent = true;
	}
	else if(id == MASIA_FEEDBACK_ENABLE_ID && masiaFeedbackEnabled == true) {
	    category = MASIA_FEEDBACK_ENABLE_CATEGORY;
	    enabledEvent = true;
	}
	else if(id == MASIA_FEEDBACK_DISABLE_ID && masiaFeedbackEnabled == true) {
	    category = MASIA_FEEDBACK_DISABLE_CATEGORY;
	    enabledEvent = true;
	}
	else if(id == AUTO_SAVER_ID && autoSaverEnabled == true) {
	    category = AUTO_SAVER_CATEGORY;
	    enabledEvent = true;
	}
	else if(id == BUY_NOW_CLICK_ID && buyNowEnabled == true) {
	    category = BUY_NOW_CLICK_CATEGORY;
	    enabledEvent = true;
	}
	else if(id == PURCHASE_CONFIRMATION_ID && purchaseConfirmationEnabled == true) {
	    category = PURCHASE_CONFIRMATION_CATEGORY;
	    enabledEvent = true;
	}

	// category is still null here when no branch matched.
	if(debugEnabled == true)
	    Log.v(LOG_TAG, "In Event, category = " + category + ", action = " + action + ", label = " + label);

	if(enabledEvent == true) {
	    getInstance().enqueueEvent(category, action, label, value);
	}
    }

    /**
     * Guarded by the static appContext, so after the first successful call any later call does
     * nothing; a null context is only logged and leaves the guard open.
     */
    public void init(Context context) {
	if(EventTracker.appContext == null) {
	    if(context == null)
		Log.e(LOG_TAG, "Context cannot be null");
	    else {

		EventTracker.appContext = context.getApplicationContext();

		if(trackingId == null)
		    trackingId = "UA-00000000-0";
		if(packageName == null)
		    packageName = context.getApplicationInfo().packageName;

		if(trackerThread == null) {
		    trackerThread = new TaskQueueThread(this);
		    trackerThread.start();
		}
	    }
	}
    }

    /**
     * The queue is unbounded, so add never blocks the caller; disabled tracking drops the task
     * silently.
     */
    private void enqueueTask(Runnable runnable) {
	if(enabled == true) {
	    synchronized (queueLock) {
		taskQueue.add(runnable);
	    }
	}
    }

    /**
     * Falls back to the input, e.g. "DrainLineChartActivity" gives "/DrainLineChart" and
     * "Settings" stays "Settings".
     */
    static String resolvePageName(String pagename)
    {
	String resolvedPage;

	if(pageNames.containsKey(pagename) == true)
	    resolvedPage = (String)pageNames.get(pagename);
	else
	    resolvedPage = pagename;

	return resolvedPage;
    }

    /**
     * The session flag is read and cleared on the caller's thread, so only one queued task carries
     * the session start.
     */
    public void trackPage(String pageName) {
	boolean sessionStart = sessionStartPending;
	sessionStartPending = false;
	enqueueTask(new TrackPageTask(this, sessionStart, pageName));
    }

    /**
     * The activity argument is not read; only a StartSessionTask is queued.
     */
    public void trackActivityLaunch(Activity activity) {
	enqueueTask(new StartSessionTask(this));
    }

    /**
     * Same read-and-clear of sessionStartPending as trackPage, so pages and events share one
     * pending session start.
     */
    private void enqueueEvent(String category, String action, String label, int value) {
	boolean sessionStart = sessionStartPending;
	sessionStartPending = false;
	enqueueTask(new TrackEventTask(this, sessionStart, category, action, label, value));
    }

    /**
     * Queued rather than run, so the settings apply only after the task that first asked for the
     * tracker and any tasks already ahead of it.
     */
    private void configureTracker() {
	enqueueTask(new TrackerConfigTask(this));
    }

    /**
     * Called only from tasks, so the tracker is created on the worker thread on first use.
     */
    final i getGaTracker() {
	if (gaTracker == null && enabled) {
	    gaTracker = i.a();
	    configureTracker();
	}
	return gaTracker;
    }

    /**
     * Unlike the tracker, the dispatcher's settings are applied at once, before it is returned.
     */
    final EventDispatcher getDispatcher() {
	if (dispatcher == null && dispatcherEnabled) {
	    dispatcher = EventDispatcher.getInstance();
	    applyDispatcherSettings();
	}
	return dispatcher;
    }

    private void applyDispatcherSettings() {
	dispatcher.setDebug(dispatcherDebug);
	dispatcher.setAnonymizeIp(dispatcherAnonymizeIp);
	dispatcher.setEventLimit(dispatchThreshold);
	dispatcher.setStoreLocally(dispatcherStoreLocally);
    }
}
