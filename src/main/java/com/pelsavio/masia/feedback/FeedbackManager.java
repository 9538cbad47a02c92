/*
 * Singleton that drives the feedback cycle: it arms an alarm, waits for it, then starts a worker
 * thread if there is data and a network. Alarm and time broadcasts arrive through
 * TimeChangeReceiver and network changes through ConnectivityReceiver. The worker reports back
 * through ManagerWorkCallback, which schedules the next alarm or waits for a connection.
 * initialize must run before restart, because loading settings uses the worker it creates. The
 * next alarm time and a started flag persist in PrefsStore, so a restart can resume the stored
 * schedule.
 */
package com.pelsavio.masia.feedback;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.pelsavio.masia.StoragePaths;
import com.pelsavio.masia.prefs.LogTags;

import java.io.File;
import java.util.Date;

public class FeedbackManager {

	private static FeedbackManager instance;
	final static String LOG_TAG = LogTags.forClass(FeedbackManager.class);
	
	boolean debug;
	boolean started = false;
	AlarmManager alarmManager;
	private TimeChangeReceiver timeReceiver;
	ConnectivityReceiver connectionReceiver;
	/**
	 * Broadcast carrying the custom action that TimeChangeReceiver listens for; it is set on and
	 * cancelled from the alarm manager.
	 */
	PendingIntent alarmIntent;
	
	private FeedbackWorker worker;
	private Thread workThread;
	private long delayMillis;
	

	private ConnectivityManager connectivityManager;
	Context context;
	
	State state;
	
	private PrefsStore prefs;
	

	FeedbackManager(Context context) {
		this.context = context;
		this.alarmManager = (AlarmManager) this.context
				.getSystemService(Context.ALARM_SERVICE);
		this.connectivityManager = (ConnectivityManager) this.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		this.timeReceiver = new TimeChangeReceiver(this);
		this.connectionReceiver = new ConnectivityReceiver(this);
		this.alarmIntent = PendingIntent.getBroadcast(this.context, 0,
				new Intent("com.pelsavio.tmfbe.TIME_CHANGE"), 0);
		state = State.STATE_NONE;
		
		this.prefs = new PrefsStore(this.context);
		
	}
	
	/**
	 * The context passed on the first call is kept, and later calls ignore their argument.
	 */
	public synchronized static FeedbackManager getInstance(Context context){
		if(instance == null){
			instance = new FeedbackManager(context);
		}
		return instance;
	}
	
	private synchronized void setState(State state){
		this.state = state;
		if(debug){
			Log.d(LOG_TAG, "state: " + state.toString());
		}
	}

	/**
	 * Has no effect once started. reloadPrefs is true when the stored flag says the service was
	 * running, which makes checkAndRun reuse the stored alarm time.
	 */
	private void start(boolean skipCurrentTimeCheck,boolean reloadPrefs) {
		if(started){
			return;
		}
		loadSettings();
		if (debug) {
			Log.d(LOG_TAG, "FeedbackManager start, restart:"+reloadPrefs);
		}
		setState(State.STATE_START);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.pelsavio.tmfbe.TIME_CHANGE");
		intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
		context.registerReceiver(timeReceiver, intentFilter);
		// Must be read before checkAndRun, which compares it with the clock.
		lastAlarmTime = prefs.getLastAlarmTime();
		checkAndRun(skipCurrentTimeCheck, reloadPrefs);
		prefs.setServiceStarted(true);
		started = true;
	}
	
	/**
	 * Runs at once when told to skip the time check, or when a reloaded alarm time has passed;
	 * otherwise it arms an alarm. Example: a restart with the stored flag set and the default
	 * stored time of 0 runs at once, while a first start with the flag unset schedules now plus
	 * the interval.
	 */
	void checkAndRun(boolean skipCurrentTimeCheck,boolean reloadPrefs){
		if (skipCurrentTimeCheck
				|| (reloadPrefs && System
						.currentTimeMillis() >= lastAlarmTime)) {
			// the stored alarm time has already passed.
			tryStartWork();
		} else {
			scheduleAlarm(reloadPrefs);
		}
	}
	
	private void loadSettings(){
		String lang = prefs.getLanguage();
		if (!TextUtils.isEmpty(lang)) {
			worker.setLanguage(lang);
		}
		
		boolean test = prefs.isTestMode();
		worker.setTestMode(test);
	}
	

	private void tryStartWork() {
		if (hasDataConnection()) {
			if(debug){
				Log.d(LOG_TAG, "Has data connection, prepare to start work thread now.");
			}
			startWorkThread();
		} else {
			waitForConnection();
		}
	}

	/**
	 * Only a network reported as connected counts, and no active network gives false.
	 */
	final boolean hasDataConnection() {
		boolean hasConnection = false;
		NetworkInfo network = connectivityManager.getActiveNetworkInfo();
		if (network != null) {
			if(debug){
				Log.d(LOG_TAG, "Current data connection info:"+network.getState());
			}
			hasConnection = network.isConnected();
		}
		return hasConnection;
	}

	/**
	 * This is the only public entry to start, and it passes the persisted started flag as
	 * reloadPrefs.
	 */
	public void restart() {
		start(false,prefs.isServiceStarted());
	}
	
	public void setLanguage(String language) {
		prefs.setLanguage(language);
		if(worker != null){
			worker.setLanguage(language);
		}
	}

	/**
	 * Alarm time in epoch milliseconds, mirrored in PrefsStore so a restart can re-arm the same
	 * time; TimeChangeReceiver compares it after clock changes.
	 */
	long lastAlarmTime;
	
	/**
	 * With useLastAlarmTime, it re-arms the in-memory time without touching prefs; otherwise it
	 * computes now plus the interval and stores it. RTC_WAKEUP lets the alarm wake the device.
	 */
	void scheduleAlarm(boolean useLastAlarmTime) {
		long alarmTime;
		if(useLastAlarmTime){
			alarmTime = lastAlarmTime;
		}else{
			alarmTime = nextAlarmTime();
			lastAlarmTime = alarmTime;
			prefs.setLastAlarmTime(alarmTime);
		}
		if (debug) {
			Log.d(LOG_TAG,
					"Set alarm at time:"
							+ new Date(alarmTime).toLocaleString());
		}
		alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, alarmIntent);
		setState(State.STATE_WAIT_ALARM);
	}

	/**
	 * interval is the alarm delay in milliseconds, so 7200000 gives alarms two hours apart. This
	 * creates the worker, so it must come before restart.
	 */
	public void initialize(boolean debug, long interval) {
		this.debug = debug;
		if (this.debug) {
			Log.d(LOG_TAG, "FeedbackManager start init");
		}
		setState(State.STATE_INIT);
		this.delayMillis = interval;
		worker = new FeedbackWorker(context, debug,
				new ManagerWorkCallback(this));
		worker.setDebug(debug);
	}

 
	public void stop() {
		if(!started){
			return;
		}
		prefs.setServiceStarted(false);
		cleanup();
		setState(State.STATE_STOP);
		if (debug) {
			Log.d(LOG_TAG, "FeedbackManager stop.");
		}
	}
	
	
	/**
	 * started is cleared first, so a worker finishing after the interrupt finds it false in
	 * ManagerWorkCallback and schedules nothing.
	 */
	void cleanup(){
		started = false;
		alarmManager.cancel(alarmIntent);
		context.unregisterReceiver(timeReceiver);
		if (workThread != null && workThread.isAlive()) {
			if (debug) {
				Log.d(LOG_TAG, "interrupt work thread.");
			}
			workThread.interrupt();
			workThread = null;
		}
		// The connectivity receiver is registered only while waiting for a connection, so it is
		// unregistered only in that state.
		if (state == State.STATE_WAIT_CONNECTION) {
			context.unregisterReceiver(connectionReceiver);
		}
		
	}

	void waitForConnection() {
		if (debug) {
			Log.d(LOG_TAG, 
					"No data connection, register a receiver to listen connection changed.");
		}
		IntentFilter intentFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(connectionReceiver, intentFilter);
		setState(State.STATE_WAIT_CONNECTION);
	}

	/**
	 * Reached from tryStartWork and from ConnectivityReceiver on a broadcast. A worker starts only
	 * when the data path exists and has at least one entry; a missing path or an empty directory
	 * arms the next alarm instead.
	 */
	void startWorkThread() {
		String sdpath = StoragePaths.getDataPath(context);
		if (sdpath != null) {
			File tmpdir = new File(sdpath);
			if (debug) {
				Log.d(LOG_TAG, "temp path:" + sdpath);
			}

			if (!tmpdir.exists()) {
				tmpdir.mkdirs();
			}
			String[] files = tmpdir.list();
			if (files != null && files.length > 0) {
				worker.setTmpDir(tmpdir);
				if (debug) {
					Log.d(LOG_TAG, "Start a thread to do feedback task");
				}
				workThread = new Thread(worker);
				workThread.start();
				setState(State.STATE_START_WORK);
			} else {
				if (debug) {
					Log.d(LOG_TAG,
							"There's no data, don't start thread, start alarm.");
				}
				scheduleNextAlarm();
			}
		}else{
			if (debug) {
				Log.d(LOG_TAG,
						"SDcard is not mounted, don't start thread, start alarm.");
			}
			scheduleNextAlarm();
		}
	}

	void scheduleNextAlarm() {
		scheduleAlarm(false);
	}

	/**
	 * Example: at 1000000 ms with a delay of 7200000 ms, the result is 8200000.
	 */
	long nextAlarmTime() {
		return System.currentTimeMillis() + delayMillis;
	}

}
