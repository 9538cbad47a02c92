package com.pelsavio.neutron.tmpnclient;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.pelsavio.neutron.callback.IntentListener;
import com.pelsavio.neutron.callback.ServiceListener;
import com.pelsavio.neutron.util.Logger;
import com.pelsavio.neutron.util.StringUtils;

/**
 * Trend Micro Push Notification (TMPN) client.
 */
public class TMPNClient {
	/**
	 * Process-wide singleton holding mode (TMPN or plain push), config and listeners. Fields are
	 * not synchronized.
	 */
	private static final String TAG = TMPNClient.class.getSimpleName();
	private static TMPNClient sInstance;
	private IntentListener mCustomNotificationCallback;
	private TmpnConfig mConfig;
	private boolean mIsEnabled = false;
	private boolean mIsUsingTMPN = false;
	private String mSenderID;
	private ServiceListener mTMPNNotificationCallback;

	public static synchronized TMPNClient getInstance() {
		if (sInstance == null) {
			sInstance = new TMPNClient();
		}
		return sInstance;
	}

	static void registerRegID(Context context, String senderID) {
		Logger.debug(TAG, "Register to C2DM/GCM");
		// Clears the stored ID first so isRegistered stays false until a new ID arrives.
		RegistrationStore.setRegistrationId(context, "");
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
		intent.setPackage("com.google.android.gsf");
		// The "app" PendingIntent identifies the calling package to the registration service.
		intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		intent.putExtra("sender", senderID);
		context.startService(intent);
	}

	static void unregisterRegID(Context context) {
		Logger.debug(TAG, "Unregister to C2DM/GCM");
		Intent intent = new Intent("com.google.android.c2dm.intent.UNREGISTER");
		intent.setPackage("com.google.android.gsf");
		intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		context.startService(intent);
	}

	private TMPNClient() {
		Logger.info(TAG, "TMPNClient() created.");
	}

	/**
	 * This method informs TMPN to accept the command.
	 * 
	 * @param transactionId The transaction ID associated with the confirm command.
	 * @param command The response string that is the result of the confirm command.
	 */
	public void acceptCommand(Context context, String transactionId, String command) {
		if (context != null && mConfig != null &&
				!StringUtils.isEmpty(transactionId) && !StringUtils.isEmpty(command)) {
			HttpPostIntentService.sendAccept(context, mConfig, transactionId, command);
		}
		else if (mTMPNNotificationCallback != null) {
			TmpnResult result = new TmpnResult();
			// Code 15 with "Miss required parameters." is the local error for missing input;
			// nothing is sent.
			result.returnCode = 15;
			result.response = "Miss required parameters.";
			mTMPNNotificationCallback.bindServiceWithCallback(context, transactionId, result);
		}
	}

	/**
	 * This method informs TMPN to confirm the command. TMPNClient will call
	 * ServiceListener.startServiceWithCallback() callback when TMPN returns the result.
	 * 
	 * @param transactionId The transaction ID of the notification message.
	 */
	public void confirmCommand(Context context, String transactionId) {
		if (context != null && mConfig != null &&
				!StringUtils.isEmpty(transactionId)) {
			HttpPostIntentService.sendConfirm(context, mConfig, transactionId);
		}
		else if (mTMPNNotificationCallback != null) {
			TmpnResult result = new TmpnResult();
			result.returnCode = 15;
			result.response = "Miss required parameters.";
			mTMPNNotificationCallback.startServiceWithCallback(context, transactionId, result);
		}
	}

	TmpnConfig getConfig() {
		return mConfig;
	}

	IntentListener getCustomNotificationCallback() {
		return mCustomNotificationCallback;
	}

	String getSenderID() {
		return mSenderID;
	}

	ServiceListener getTMPNNotificationCallback() {
		return mTMPNNotificationCallback;
	}

	/**
	 * This method is used to set up TMPN client. This method will communicate with either GCM or
	 * C2DM server and put the TMPN client into receiving mode for notification messages.
	 * 
	 * @param config The TmpnConfig object contains the server URL, UID, PID, PNServiceID, and the senderID of the message server.
	 * @param notification Set the callback used by the TMPNClient to pass data to and call events on a user-defined listener.
	 */
	public void initPushNotification(Context context,
			TmpnConfig config, ServiceListener notification) {
		// On invalid input the earlier state is left unchanged and only the given listener is
		// told.
		if (context == null || config == null || config.isIncomplete()) {
			Logger.error(TAG, "invalid parameters");
			if (notification != null) {
				notification.bindService(context, "Miss required parameters.");
			}
			return;
		}
		mSenderID = config.getSenderId();
		mConfig = config;
		// Switches to TMPN mode, so incoming messages go to the ServiceListener and not the
		// IntentListener.
		mIsUsingTMPN = true;
		mIsEnabled = true;
		mTMPNNotificationCallback = notification;
		registerRegID(context, mSenderID);
	}

	/**
	 * This method is used to set up push notification client. This method will communicate with either GCM or
	 * C2DM server and put the push notification client into receiving mode for notification messages.
	 */
	public void initPushNotification(Context context, String senderID, IntentListener notification) {
		if (context == null || StringUtils.isEmpty(senderID)) {
			Logger.error(TAG, "invalid parameters");
			if (notification != null) {
				notification.onStop(context, "Miss required parameters.");
			}
			return;
		}

		mSenderID = senderID;
		mIsUsingTMPN = false;
		mIsEnabled = true;
		mCustomNotificationCallback = notification;
		registerRegID(context, senderID);
	}

	boolean isEnabled() {
		return mIsEnabled;
	}

	boolean isUsingGCM() {
		// Only PNServiceID "150" counts as GCM; a null config also means C2DM.
		if (mConfig != null && mConfig.getPnServiceId().equals("150")) {
			Logger.debug(TAG, "Using GCM");
			return true;
		}
		else {
			Logger.debug(TAG, "Using C2DM");
			return false;
		}
	}

	boolean isUsingTMPN() {
		return mIsUsingTMPN;
	}

	/**
	 * Get missed commands from TMPN. TMPNClient will call ServiceListener.startService() callback when TMPN returns the result.
	 * 
	 * @param since Start time of the messages(commands) to query.
	 * @param limit Maximum number of messages(commands) to return. The usable range is 1 ~ 1000. The default value is 10, if the value is set to 0.
	 */
	public void peekCommand(Context context, long since, int limit) {
		if (context == null || mConfig == null) {
			if (mTMPNNotificationCallback != null) {
				TmpnResult result = new TmpnResult();
				result.returnCode = 15;
				result.response = "Miss required parameters.";
				mTMPNNotificationCallback.startService(context, result);
			}
		}
		else if (since < 0 || limit < 0 || limit > 1000) {
			if (mTMPNNotificationCallback != null) {
				TmpnResult result = new TmpnResult();
				result.returnCode = 3;
				result.response = "Invalid input parameter.";
				mTMPNNotificationCallback.startService(context, result);
			}
		}
		else {
			// 0 means "use the default" of 10.
			if (limit == 0) {
				limit = 10;
			}
			HttpPostIntentService.sendPeek(context, mConfig, since, limit);
		}
	}

	/**
	 * This method informs push notification server to unregister.
	 */
	public void stopPushNotification(Context context) {
		// Disabled first so messages arriving during unregistration are ignored.
		mIsEnabled = false;
		if (RegistrationStore.isRegistered(context)) {
			unregisterRegID(context);
		}
	}

}
