/*
 * Sends one TMPN request per intent (register, confirm, accept or peek) as a JSON POST and reports
 * the outcome to the ServiceListener held by TMPNClient. The static send methods pack the action
 * name, target URL and parameters into extras and start the service. onHandleIntent then builds
 * the body with TmpnJsonCodec, posts it in a loop, parses the raw response and dispatches it. The
 * per-request fields are instance state: buildRequestBody and onHandleIntent write them, and the
 * later steps read them. That works because IntentService handles intents one at a time on its
 * worker thread.
 */
package com.pelsavio.neutron.tmpnclient;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.pelsavio.neutron.CloudSession;
import com.pelsavio.neutron.callback.ServiceListener;
import com.pelsavio.neutron.model.Record;
import com.pelsavio.neutron.rest.HttpRequest;
import com.pelsavio.neutron.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpPostIntentService extends IntentService {
	private static final String TAG = HttpPostIntentService.class.getSimpleName();
	/**
	 * Action name of the current intent. The parse, response and retry steps all branch on it
	 * again, so it must stay set for the whole request.
	 */
	private String action;
	private String registrationId;
	/**
	 * The loop flag for postWithRetry and the number of attempts left. onHandleIntent sets them to
	 * true and 5, and handleResult clears the flag and decrements the count after each failed
	 * attempt.
	 */
	private boolean retrying;
	private int retryCount;
	private String transactionId;
	private String command;
	
	public HttpPostIntentService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Logger.info(TAG, "onHandleIntent() invoked.");
		// The intent must carry this extra, because the equals calls that follow dereference it.
		action = intent.getStringExtra("KEY_TMPN_ACTION");
		String json = buildRequestBody(intent);
		// A null body means an unrecognised action, a JSON error, or a Register with no config. In
		// those cases nothing is posted and no listener is called.
		if (json != null) {
			retrying = true;
			// Allows five attempts in all. handleResult decrements before testing for more than
			// zero, so after attempts one to four the count is 4, 3, 2, 1 and a retry is possible,
			// while after the fifth it is 0 and the loop stops.
			retryCount = 5;
			String url = intent.getStringExtra("KEY_SERVER_URL");
			postWithRetry(url, json);
		}
	}

	/**
	 * Chooses the request builder by action and stores the registration ID, transaction ID and
	 * command that the response handlers later pass to the listener. Extras missing from the
	 * intent arrive as null, and a peek without a since value uses 0.
	 */
	private String buildRequestBody(Intent intent) {
		String json = null;
		try {
			if (action.equals("Register")) {
				registrationId = intent.getStringExtra("KEY_REG_ID");
				// Register needs the config for UID, PID, service ID and the optional hash key;
				// without it, json stays null.
				if (TMPNClient.getInstance().getConfig() != null) {
					json = TmpnJsonCodec.buildRegisterRequest(TMPNClient.getInstance().getConfig(), registrationId);
				}
			}
			else if (action.equals("Confirm")) {
				String uid = intent.getStringExtra("KEY_UID");
				transactionId = intent.getStringExtra("KEY_TRANSACTION_ID");
				json = TmpnJsonCodec.buildConfirmRequest(uid, transactionId);
			}
			else if (action.equals("Accept")) {
				String uid = intent.getStringExtra("KEY_UID");
				transactionId = intent.getStringExtra("KEY_TRANSACTION_ID");
				command = intent.getStringExtra("KEY_COMMAND");
				json = TmpnJsonCodec.buildAcceptRequest(uid, transactionId, command);
			}
			else if (action.equals("Peek")) {
				String uid = intent.getStringExtra("KEY_UID");
				String pid = intent.getStringExtra("KEY_PID");
				long since = intent.getLongExtra("KEY_PEEK_SINCE", 0L);
				int limit = intent.getIntExtra("KEY_PEEK_LIMIT", 10); // default is 10
				json = TmpnJsonCodec.buildPeekRequest(uid, pid, since, limit);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		return json;
	}

	/**
	 * Each pass posts a new request. The method returns only when handleResponse accepts a 200
	 * result. Otherwise handleResult either sleeps and leaves retrying set, or clears it and
	 * reports failure, which ends the loop.
	 */
	private void postWithRetry(String serverUrl, String json) {
		Context context = getApplicationContext();
		while (retrying) {
			TmpnResult tmpnResult = null;
			Record record = new Record("POST", serverUrl, null, json);
			HttpRequest request = new HttpRequest(CloudSession.getInstance().getConfig(), 0, record);
			// A failed execute, an unparsable body and a non-200 code all reach handleResult. The
			// parsed result is null in the first two cases.
			if (request.execute()) {
				tmpnResult = parseResponse(request.getResult());
				if (tmpnResult != null) {
					if (handleResponse(context, tmpnResult)) {
						return;
					}
				}
			}
			handleResult(context, request.getResult(), tmpnResult);
		}
	}

	/**
	 * Returns true for code 200 even when no listener is registered, which ends the retry loop.
	 * Any other code is logged and returns false, so handleResult decides on a retry.
	 */
	private boolean handleResponse(Context context, TmpnResult tmpnResult) {
		if (tmpnResult.returnCode == 200) {
			ServiceListener cb = TMPNClient.getInstance().getTMPNNotificationCallback();
			if (cb != null) {
				if (action.equals("Register")) {
					Logger.info(TAG, "Register done.");
					cb.stopService(context, registrationId);
				}
				else if (action.equals("Confirm")) {
					Logger.info(TAG, "Receive command " + tmpnResult.command);
					cb.startServiceWithCallback(context, transactionId, tmpnResult);
				}
				else if (action.equals("Accept")) {
					Logger.info(TAG, "Accepted done.");
					// An accept response carries no command, so the command sent in the request is
					// copied in before the listener sees the result.
					tmpnResult.command = command;
					cb.bindServiceWithCallback(context, transactionId, tmpnResult);
				}
				else {
					Logger.info(TAG, "Peek done.");
					cb.startService(context, tmpnResult);
				}
			}
			return true;
		}
		else {
			Logger.error(TAG, action + " error : " + tmpnResult.returnCode + " " + tmpnResult.response);
		}
		return false;
	}

	/**
	 * Clears the flag and spends one attempt. It sets the flag again only while attempts remain
	 * and the failure is either an IO exception reported by the request or the single return code
	 * checked below. On stopping, confirm, accept and peek failures go to the same listener
	 * methods their successes use, while Register failures go to bindService with a message.
	 */
	private void handleResult(Context context, JSONObject result, TmpnResult tmpnResult) {
		retrying = false;
		retryCount--;
		if (retryCount > 0) {
			// optString does not throw for a missing Result key, so such a result just fails the
			// text check.
			String s = result.optString("Result");
			if (s.contains("IO exception")) { 
				retrying = true;
			}
			else if (tmpnResult != null) {
				int returnCode = tmpnResult.returnCode;
				// error code that asks for a retry
				if (returnCode == 93000236) {
					retrying = true;
				}
			}
		}
		if (retrying) {
			Logger.debug(TAG, action + " retry, current count = " + retryCount);
			try {
				// The pause runs on the service worker thread, so it also delays any intents
				// queued behind this one.
				Thread.sleep(5000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		else {
			Logger.error(TAG, "stop retry.");
			ServiceListener cb = TMPNClient.getInstance().getTMPNNotificationCallback();
			if (cb != null) {
				String ret;
				if (action.equals("Register")) {
					if (tmpnResult != null) {
						// For example, code 404 with response text "x" gives the message "404 x".
						ret = tmpnResult.returnCode + " " + tmpnResult.response;
					}
					else {
						ret = "Can not register with TMPN.";
					}
					cb.bindService(context, ret);
				}
				else {
					if (action.equals("Confirm")) {
						if (tmpnResult == null) {
							// Without a parsed result, a result with code 0 and a fixed message is
							// made, so the listener always receives a non-null TmpnResult.
							tmpnResult = new TmpnResult();
							tmpnResult.returnCode = 0;
							tmpnResult.response = "Can not confirm with TMPN.";
						}
						cb.startServiceWithCallback(context, transactionId, tmpnResult);
					}
					else if (action.equals("Accept")) {
						if (tmpnResult == null) {
							tmpnResult = new TmpnResult();
							tmpnResult.returnCode = 0;
							tmpnResult.response = "Can not accept with TMPN.";
						}
						cb.bindServiceWithCallback(context, transactionId, tmpnResult);
					}
					else {
						if (tmpnResult == null) {
							tmpnResult = new TmpnResult();
							tmpnResult.returnCode = 0;
							tmpnResult.response = "Can not peek with TMPN.";
						}
						cb.startService(context, tmpnResult);
					}
				}
			}
		}
	}

	/**
	 * Reads the server body from the RawResponse key and decodes it under the root element for the
	 * action. Confirm has its own parser because its success carries a command. Any JSON error,
	 * including a missing key, is printed and yields null, which postWithRetry counts as a failed
	 * attempt.
	 */
	private TmpnResult parseResponse(JSONObject result) {
		TmpnResult tmpnResult = null;
		try {
			if (action.equals("Register")) {
				tmpnResult = TmpnJsonCodec.parseResult(result.getString("RawResponse"), "RegisterDestinationIDResponse");
			}
			else if (action.equals("Confirm")) {
				tmpnResult = TmpnJsonCodec.parseConfirmResponse(result.getString("RawResponse"));
			}
			else if (action.equals("Accept")) {
				tmpnResult = TmpnJsonCodec.parseResult(result.getString("RawResponse"), "AcceptedCommandResponse");
			}
			else {
				tmpnResult = TmpnJsonCodec.parseResult(result.getString("RawResponse"), "PeekCommandResponse");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tmpnResult;
	}
	
	/**
	 * Endpoints are the config URL, which TmpnConfig already ends with /TMPN/, followed by the
	 * operation name.
	 */
	static void sendRegister(Context context, TmpnConfig config, String registrationId) {
		Intent intent = new Intent(context, HttpPostIntentService.class);
		intent.putExtra("KEY_TMPN_ACTION", "Register");
		String url = config.getServerUrl() + "RegisterDestinationID";
		intent.putExtra("KEY_SERVER_URL", url);
		intent.putExtra("KEY_REG_ID", registrationId);
		context.startService(intent);
	}

	static void sendConfirm(Context context, TmpnConfig config, String transactionId) {
		Intent intent = new Intent(context, HttpPostIntentService.class);
		intent.putExtra("KEY_TMPN_ACTION", "Confirm");
		String url = config.getServerUrl() + "ConfirmCommand";
		intent.putExtra("KEY_SERVER_URL", url);
		intent.putExtra("KEY_UID", config.getUniqueId());
		intent.putExtra("KEY_TRANSACTION_ID", transactionId);
		context.startService(intent);
	}

	static void sendAccept(Context context, TmpnConfig config, String transactionId, String command) {
		Intent intent = new Intent(context, HttpPostIntentService.class);
		intent.putExtra("KEY_TMPN_ACTION", "Accept");
		String url = config.getServerUrl() + "AcceptedCommand";
		intent.putExtra("KEY_SERVER_URL", url);
		intent.putExtra("KEY_UID", config.getUniqueId());
		intent.putExtra("KEY_TRANSACTION_ID", transactionId);
		intent.putExtra("KEY_COMMAND", command);
		context.startService(intent);
	}

	/**
	 * TMPNClient.peekCommand has already range-checked limit and turned 0 into 10 before calling
	 * this.
	 */
	static void sendPeek(Context context, TmpnConfig config, long since, int limit) {
		Intent intent = new Intent(context, HttpPostIntentService.class);
		intent.putExtra("KEY_TMPN_ACTION", "Peek");
		String url = config.getServerUrl() + "PeekCommand";
		intent.putExtra("KEY_SERVER_URL", url);
		intent.putExtra("KEY_UID", config.getUniqueId());
		intent.putExtra("KEY_PID", config.getPid());
		intent.putExtra("KEY_PEEK_SINCE", since);
		intent.putExtra("KEY_PEEK_LIMIT", limit);
		context.startService(intent);
	}	
	
}
