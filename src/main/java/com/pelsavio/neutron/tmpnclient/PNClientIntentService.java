/*
 * Handles push service intents delivered under a wake lock. Registration results update
 * RegistrationStore and then either register the device with TMPN through HttpPostIntentService or
 * notify the app's IntentListener. Incoming messages go to the TMPN listener or the app listener,
 * depending on which initPushNotification was used. A SERVICE_NOT_AVAILABLE error schedules a
 * retry broadcast with randomised, doubling backoff, which PNClientBroadcastReceiver receives. The
 * static wake lock is acquired in startWithWakeLock and released after each handled intent, so
 * each start must lead to exactly one onHandleIntent.
 */
package com.pelsavio.neutron.tmpnclient;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.SystemClock;

import com.pelsavio.neutron.callback.IntentListener;
import com.pelsavio.neutron.callback.ServiceListener;
import com.pelsavio.neutron.util.Logger;

import java.security.SecureRandom;
import java.util.Random;

public class PNClientIntentService extends IntentService {
	/**
	 * One lock is shared by all starts. It is created lazily under the class lock and counts each
	 * acquire against a release.
	 */
	private static PowerManager.WakeLock wakeLock;
	private static final String TAG = PNClientIntentService.class.getSimpleName();
	private static final Random random = new SecureRandom();
	/**
	 * Fixed for the life of the process, so retry alarms set by an earlier process carry a
	 * different token and the receiver ignores them.
	 */
	static final String retryToken = Long.toBinaryString(random.nextLong());
	
	public PNClientIntentService() {
		super(PNClientIntentService.class.getSimpleName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Logger.info(TAG, "onHandleIntent() invoked.");
		try {
			Context context = getApplicationContext();
			String action = intent.getAction();
			// Registration results are dispatched even while disabled; messages are handled only
			// while enabled.
			if (action.equals("com.google.android.c2dm.intent.REGISTRATION")) {
				handleRegistration(context, intent);
			} else if (TMPNClient.getInstance().isEnabled()) {
				if (action.equals("com.google.android.c2dm.intent.RECEIVE")) {
					handleMessage(context, intent);
				}
			}
		} finally {
			synchronized (PNClientIntentService.class) {
				// The release in finally balances the acquire in startWithWakeLock, even when
				// handling throws.
				wakeLock.release();
			}
		}
	}

	private void handleMessage(Context context, Intent intent) {
		Logger.info(TAG, "Got new Message");
		if (TMPNClient.getInstance().isUsingTMPN()) {
			Logger.info(TAG, "handleMessage() : Neutron push is using TMPN");
			ServiceListener callback = TMPNClient.getInstance().getTMPNNotificationCallback();
			if (callback != null) {
				// The lowercase key is used when the config selects GCM (service ID 150);
				// otherwise the capitalised key is used.
				String key = TMPNClient.getInstance().isUsingGCM() ?
						"transactionid" :
							"TransactionID" ;
				String transactionId = intent.getStringExtra(key);
				// Without a transaction ID, the intent's message text goes to removeService; with
				// one, the ID goes to unbindService.
				if (transactionId == null) {
					String errorMessage = intent.getStringExtra("message");
					if (errorMessage != null) {
						callback.removeService(context, errorMessage);
					}
					else {
						Logger.error(TAG, "Null message from TMPN.");
					}
				} else {
					callback.unbindService(context, transactionId);
				}
			}
		}
		else {
			Logger.info(TAG, "handleMessage() : Neutron push is using Google");
			IntentListener callback = TMPNClient.getInstance().getCustomNotificationCallback();
			if (callback != null) {
				callback.onIntent(context, intent);
			}
		}
	}

	private void handleRegistration(Context context, Intent intent) {
		String registrationId = intent.getStringExtra("registration_id");
		String unregistered = intent.getStringExtra("unregistered");
		String error = intent.getStringExtra("error");
		// One intent may carry several of these extras, and each one present is handled in turn.
		if (registrationId != null) {
			if (TMPNClient.getInstance().isEnabled()) {
				Logger.info(TAG, "Registration ID = " + registrationId);

				// store the id and reset backoffTime.
				RegistrationStore.resetBackoffTime(context);
				RegistrationStore.setRegistrationId(context, registrationId);
				if (TMPNClient.getInstance().isUsingTMPN()) {
					Logger.info(TAG, "handleRegistration() : Neutron push is using TMPN");
					TmpnConfig config = TMPNClient.getInstance().getConfig();
					HttpPostIntentService.sendRegister(context, config, registrationId);				
				}
				else {
					IntentListener callback = TMPNClient.getInstance().getCustomNotificationCallback();
					if (callback != null) {
						callback.onStart(context, registrationId);
					}
				}
			}
		}
		// Storing an empty ID makes isRegistered false, and this happens whether or not the client
		// is enabled.
		if (unregistered != null) {
			Logger.info(TAG, "Unregistered done.");
			RegistrationStore.resetBackoffTime(context);
			RegistrationStore.setRegistrationId(context, "");
		}
		if (error != null) {
			if (TMPNClient.getInstance().isEnabled()) {
				Logger.error(TAG, "Received error: " + error);
	        	if ("SERVICE_NOT_AVAILABLE".equals(error)) {
	        		int backoffTime = RegistrationStore.getBackoffTime(context);
	        		// Backoff starts at 3000 and doubles after each retry: 6000, 12000 and so on
	        		// up to 384000, then 768000. The eighth retry raises it past 600000, so the
	        		// ninth consecutive error stops retrying.
	        		if (backoffTime >= 600000) {
	        	   		Logger.error(TAG, "Registration retried stopped, " +
								"current backOffTime=" + backoffTime +
								", max backOffTime=600000");
	        	   		notifyCallback(context, error);
	        		}
	        		else {
	        			// The delay lies between half and one and a half times the backoff; with
	        			// 3000 it is 1500 plus 0 to 2999, so 1500 to 4499 ms.
	        			int backoffRand = backoffTime / 2 + random.nextInt(backoffTime);
	        			
	        			Intent i = new Intent("com.pelsavio.neutron.tmpnclient.RETRY_REGISTRATION");
	        			i.putExtra("KEY_RETRY_TOKEN", retryToken);
	        			
	        			// retries communicating with GCM after a random period of time.
	        		    PendingIntent retryPendingIntent = PendingIntent.getBroadcast(context, 0, i, 0);
	        		    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	        		    // ELAPSED_REALTIME counts from boot and does not wake a sleeping device,
	        		    // so the retry can fire later than nextTime.
	        		    int type = AlarmManager.ELAPSED_REALTIME;
	        			long nextTime = SystemClock.elapsedRealtime() + backoffRand;
	        		    am.set(type, nextTime, retryPendingIntent);
					           
	        		    // exponentially increases backOffTime if GCM/C2DM service is not available.
	        		    backoffTime *= 2;
	        		    RegistrationStore.setBackoffTime(context, backoffTime);
	        		    Logger.debug(TAG, "Registration has retried, current backOffTime=" + backoffTime);
	        		}
	        	}
	        	else {
	        		Logger.error(TAG, "Registration got error : " + error);
	        		// Any other error is final: the backoff resets and the listener is told at
	        		// once.
	        		RegistrationStore.resetBackoffTime(context);
	        		notifyCallback(context, error);
	        	}
			}
		}
	}

	/**
	 * Sends a registration failure to bindService on the TMPN listener or to onStop on the app
	 * listener, matching how the client was initialised.
	 */
	private void notifyCallback(Context context, String error) {
		if (TMPNClient.getInstance().isUsingTMPN()) {
			ServiceListener callback = TMPNClient.getInstance().getTMPNNotificationCallback();
			if (callback != null) {
				callback.bindService(context, error);
			}
		}
		else {
			IntentListener callback = TMPNClient.getInstance().getCustomNotificationCallback();
			if (callback != null) {
				callback.onStop(context, error);
			}
		}
	}

	/**
	 * Acquires the shared partial wake lock before starting the service, and points the intent at
	 * this class explicitly so that this service delivers it. onHandleIntent releases the lock.
	 */
	static void startWithWakeLock(Context context, Intent intent) {
		synchronized (PNClientIntentService.class) {
			if (wakeLock == null) {
				PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
				wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "tmpnclient_wakelock");
			}
		}
		wakeLock.acquire();

		// Explicitly specify that PNClientIntentService will handle the intent.
		intent.setClassName(context, PNClientIntentService.class.getName());
		context.startService(intent);
	}



    
}
