/*
 * Links billing results and retries to an Activity's Handler through static state. setActivity
 * stores the Activity and Handler and looks up a reflective startIntentSender, and the send
 * methods post fixed message codes to that Handler, doing nothing after clearActivity.
 * scheduleLicenseRetry sets a repeating alarm that broadcasts the retry action.
 * registerNetReceiver has NetChecker start a LicenseRetryThread on that action, or on a
 * connectivity change, when the network is available. A shared pending counter signals condition
 * under lock when it drops to zero.
 */
package com.pelsavio.mobileutilities.optimizer.billing.googlewallet;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.os.Handler;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.LogTag;

import java.lang.reflect.Method;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import com.pelsavio.mobileutilities.common.util.NetworkUtil;

public class ResponseHandler {
	static final String TAG = LogTag.getTag(ResponseHandler.class);
	private static Activity sActivity;
	private static Handler sHandler;
	private static Method sStartIntentSender;
	/**
	 * A single argument array is reused for every reflective call, matching the five parameter
	 * types in START_INTENT_SENDER_SIG.
	 */
	private static Object[] sStartIntentSenderArgs = new Object[5];
	private static PendingIntent retryIntent;
	private static final Class<?>[] START_INTENT_SENDER_SIG = { IntentSender.class, Intent.class, Integer.TYPE, Integer.TYPE, Integer.TYPE };
	/**
	 * Can go below zero if decrements outnumber increments, and decrementPending still signals in
	 * that case.
	 */
	private static int pendingCount = 0;
	static final Lock lock = new ReentrantLock();
	static final Condition condition = lock.newCondition();
	private static NetChecker netChecker = null;
	/**
	 * These flags keep registerNetReceiver and scheduleLicenseRetry from registering their
	 * receivers twice.
	 */
	private static boolean netReceiverRegistered = false;
	private static boolean licenseRetryScheduled = false;
	private static BroadcastReceiver retryReceiver = new NetworkChangeReceiver();

	public static synchronized void clearActivity() {
		sActivity = null;
		sHandler = null;
	}

	/**
	 * aActivity must be non-null, because resolveStartIntentSender calls getClass on it.
	 */
	public static synchronized void setActivity(Activity aActivity, Handler aHandler) {
		sActivity = aActivity;
		sHandler = aHandler;
		resolveStartIntentSender();
	}

	/**
	 * Before setActivity or after clearActivity the intent is dropped without being launched.
	 */
	public static void startPendingIntent(PendingIntent aIntent, Intent aInFillIntent) {
		if (sActivity != null) {
			launchIntent(aIntent, aInFillIntent);
		}
	}

	public static synchronized void scheduleLicenseRetry(Context context) {
		Log.i(TAG, "set license schedule start");

		if (licenseRetryScheduled)
			return;

		IntentFilter localIntentFilter = new IntentFilter();

		localIntentFilter.addAction("com.pelsavio.SetLicense.Retry");

		context.registerReceiver(retryReceiver, localIntentFilter);

		Intent localIntent = new Intent();
		localIntent.setAction("com.pelsavio.SetLicense.Retry");

		retryIntent = PendingIntent.getBroadcast(context, 0, localIntent, 268435456);
		// The alarm first fires one second from now, then repeats every 21600000 ms, which is six
		// hours.
		long l = 1000L + System.currentTimeMillis();
		((AlarmManager) context.getSystemService("alarm"))
				.setRepeating(0, l, 21600000L, retryIntent);

		licenseRetryScheduled = true;
	}

	/**
	 * Only RESULT_OK reaches the Handler; cancellation and every other code are only logged.
	 */
	public static void onPurchaseResult(Context context, PurchaseStateRequest aRequest, ResponseCode aResponseCode) {
		Log.d(TAG, aRequest.productId + ": " + aResponseCode);
		if (aResponseCode == ResponseCode.RESULT_OK) {
			Log.d(TAG, "purchase was successfully sent to server");
			sendPurchaseOk();
		} else if (aResponseCode == ResponseCode.RESULT_USER_CANCELED) {
			Log.d(TAG, "user canceled purchase");
		} else {
			Log.d(TAG, "purchase failed");
		}
	}

	public static void savePurchaseAsync(Context aContext, PurchaseState aState, String aId, String aOrder, long aPurchaseTime, String aDeveloperPayload,
			String aNoticationId) {
		// The caller returns at once; the save runs on a new thread.
		Thread t = new Thread(new PurchaseUpdateTask(aContext, aOrder, aState, aId, aPurchaseTime, aDeveloperPayload, aNoticationId));
		t.start();
	}

	public static void sendLicenseRetry(boolean retrying) {
		if (sHandler != null) {
			sHandler.obtainMessage(10111).sendToTarget();
		}
	}

	public static void sendBillingFailed() {
		if (sHandler != null) {
			sHandler.obtainMessage(10222).sendToTarget();
		}
	}

	private static void launchIntent(PendingIntent aIntent, Intent aInFillIntent) {
		// The reflective path starts the sender from the Activity with zero flag mask, flag values
		// and extra flags; otherwise the PendingIntent is sent with the Activity as its context.
		if (sStartIntentSender != null) {
			// the activity provides startIntentSender, call it reflectively
			try {
				sStartIntentSenderArgs[0] = aIntent.getIntentSender();
				sStartIntentSenderArgs[1] = aInFillIntent;
				sStartIntentSenderArgs[2] = Integer.valueOf(0);
				sStartIntentSenderArgs[3] = Integer.valueOf(0);
				sStartIntentSenderArgs[4] = Integer.valueOf(0);
				sStartIntentSender.invoke(sActivity, sStartIntentSenderArgs);
			} catch (Exception e) {
				Log.e(TAG, "error starting activity", e);
			}
		} else {
			try {
				aIntent.send(sActivity, 0 /* code */, aInFillIntent);
			} catch (PendingIntent.CanceledException e) {
				Log.e(TAG, "error starting activity", e);
			}
		}
	}

	public static synchronized void cancelLicenseRetry(Context context) {
		Log.i(TAG, "set license schedule stop!");

		// With no stored retryIntent there is no alarm to cancel, and the scheduled flag is left
		// as it is.
		if (retryIntent != null) {
			((AlarmManager) context.getSystemService("alarm")).cancel(retryIntent);
			retryIntent = null;
			licenseRetryScheduled = false;
		}
	}

	static public void sendPurchaseDelayed() {
		if (sHandler != null) {
			sHandler.obtainMessage(10333).sendToTarget();
		}
	}

	public static synchronized void registerNetReceiver(Context context) {
		Log.i(TAG, "Register Net Receiver To Retry");

		if (netReceiverRegistered)
			return;

		if (netChecker == null) {
			netChecker = new NetChecker();
		}

		IntentFilter netFilter = new IntentFilter();
		// NetChecker also listens for the retry action the alarm broadcasts, so either event can
		// start a license retry.
		netFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		netFilter.addAction("com.pelsavio.SetLicense.Retry");
		context.registerReceiver(netChecker, netFilter);

		netReceiverRegistered = true;
	}

	public static void sendPurchaseOk() {
		if (sHandler != null) {
			sHandler.obtainMessage(10444).sendToTarget();
		}
	}

	public static synchronized void unregisterNetReceiver(Context context) {
		Log.i(TAG, "Unregister Net Receiver To Retry");

		// A null netChecker means nothing is registered, so a repeated call does not unregister
		// twice.
		if (netChecker != null) {
			context.unregisterReceiver(netChecker);
			netChecker = null;
			netReceiverRegistered = false;
		}
	}

	public static synchronized void decrementPending() {
		pendingCount--;
		// signal must be called while holding lock, which is taken only around it; it wakes one
		// waiting thread per drop to zero.
		if (pendingCount <= 0) {
			lock.lock();
			condition.signal();
			lock.unlock();
		}
	}

	public static synchronized void incrementPending() {
		pendingCount++;
	}

	public static synchronized boolean hasPending() {
		if (pendingCount > 0) {
			return true;
		} else {
			return false;
		}

	}

	private static void resolveStartIntentSender() {
		try {
			// getMethod finds only public methods; on failure the field is null and launchIntent
			// falls back to PendingIntent.send.
			sStartIntentSender = sActivity.getClass().getMethod("startIntentSender", START_INTENT_SENDER_SIG);
		} catch (SecurityException e) {
			sStartIntentSender = null;
		} catch (NoSuchMethodException e) {
			sStartIntentSender = null;
		}
	}

    public static class NetChecker extends BroadcastReceiver {
    	@Override
    	public void onReceive(Context aContext, Intent aIntent) {
    		Context context = aContext.getApplicationContext();
    		Log.d(ResponseHandler.TAG, "Receive network status change notification");
    		// Without a network nothing happens until the next connectivity or retry broadcast.
    		if (NetworkUtil.isNetworkAvailable(context)) {
    			Log.d(ResponseHandler.TAG, "Will restart setLicense waitting network");
    			new LicenseRetryThread(context).start();
    		}
    	}
    }
}
