/*
 * Builds one PMAC server request from device, app and stored popup data, posts it as JSON through
 * the neutron binder, and maps the numeric return code to the callback. loadConfig captures most
 * values once at construction. The URL override, SSL flag and debug mode are read from
 * AppPreferences at each send. PmacResponseHandler receives the reply, may show a notification and
 * record the popup, and then calls dispatchResult.
 */
package com.pelsavio.mobileutilities.optimizer.pmac;

import android.content.Context;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.AppConfig;
import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.DeviceIdUtil;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;
import com.pelsavio.neutron.NeutronBinder;
import com.pelsavio.neutron.model.Record;
import com.pelsavio.neutron.util.StringEncoder;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PmacRequest {

	static final String LOG_TAG = LogTag.getTag(PmacRequest.class);

	/**
	 * Raw set holding autoboxed Integers; dispatchResult's int argument is boxed too, so contains
	 * compares Integer values. Return code 0, the one PmacResponseHandler treats as a popup reply,
	 * is not in the set, so it goes to onFailure.
	 */
	public final static Set successCodes = new HashSet();
	static {
		successCodes.add(98000001);
		successCodes.add(98000006);
		successCodes.add(99000001);
		successCodes.add(99000002);
	}

	private String defaultServerUrl;
	private String uniqueId;
	private String pid;
	private String pmacPid;
	private String locale;
	private String vid;
	private String cid;
	private String ssl;
	private String lastPopupName;
	private String lastPopupDate;
	private String productName;

	Context context;
	PopupPreferences popupStore;
	private NeutronBinder neutronClient;

	public PmacRequest(Context context, NeutronBinder neutron) {
		this.context = context;
		this.neutronClient = neutron;
		this.popupStore = new PopupPreferences();
		loadConfig();
	}

	/**
	 * Returns null if any put throws JSONException.
	 */
	private JSONObject buildRequestJson() {
		JSONObject jsonObj = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonReplace = new JSONObject();
		try {
			jsonObj.put("UniqueID", uniqueId);
			jsonObj.put("PID", pid);
			jsonObj.put("PMACPID", pmacPid);
			jsonObj.put("Locale", locale);
			jsonObj.put("VID", vid);
			// Whenever a URL override is set, IsSSL is "0"; otherwise the ssl value from
			// loadConfig ("1") is sent.
			if (AppPreferences.getPmacUrl() != null) {
				jsonObj.put("IsSSL", "0");
			} else {
				jsonObj.put("IsSSL", ssl);
			}
			jsonObj.put("CID", cid);
			// In debug mode an encoded empty name and an empty date are sent along with IsDebug
			// "1", so no previous popup is reported.
			if (AppPreferences.isPmacDebug()) {
				jsonObj.put("LastPopupName", StringEncoder.encode("".getBytes()));
				jsonObj.put("LastPopupDate", "");
				jsonObj.put("IsDebug", "1");
			} else {
				jsonObj.put("LastPopupName", StringEncoder.encode(lastPopupName
						.getBytes()));
				jsonObj.put("LastPopupDate", lastPopupDate);
			}
			// TokenValueForReplacement is an array holding one pair, PRODUCTNAME mapped to the
			// encoded app name.
			jsonReplace.put("key", "PRODUCTNAME");
			jsonReplace.put("value", StringEncoder
					.encode(productName.getBytes()));
			jsonArray.put(jsonReplace);
			jsonObj.put("TokenValueForReplacement", jsonArray);

			if (DebugFlags.debugEnabled) {
				Log.d(LOG_TAG, jsonObj.toString());
			}
		} catch (JSONException e) {
			if (DebugFlags.debugEnabled) {
				Log.e(LOG_TAG, "JSONException");
			}
			e.printStackTrace();
			jsonObj = null;
		}
		return jsonObj;
	}

	public void loadConfig() {
		defaultServerUrl = AppConfig.pmacAddress;

		uniqueId = DeviceIdUtil.getDeviceId3(context);
		pid = AppConfig.pidValue;
		pmacPid = pid;
		// Language, dash, country, as in "en-US"; a locale with no country gives "en-".
		locale = Locale.getDefault().getLanguage() + "-"
				+ Locale.getDefault().getCountry();
		vid = DeviceIdUtil.getReferralCampaign(context);
		cid = "MOBILE";
		ssl = "1";

		// Read once here, so popup records saved later by PmacResponseHandler reach the server
		// only after a new PmacRequest is built.
		lastPopupName = popupStore.getLastPopupName();
		lastPopupDate = popupStore.getLastPopupDate();

		productName = context.getResources().getString(R.string.app_name);
	}

	public void dispatchResult(int code, PmacCallback callback) {
		// Example: 0 is not in successCodes, so it goes to onFailure.
		if (successCodes.contains(code)) {
			callback.onSuccess();
		} else {
			callback.onFailure();
		}
	}

	public void requestFromServer(final PmacCallback callback) {
		String serverURL = defaultServerUrl;
		// The preference URL, when set, replaces the configured address for this send.
		if (AppPreferences.getPmacUrl() != null) {
			serverURL = AppPreferences.getPmacUrl();
		}

		if (DebugFlags.debugEnabled) {
			Log.d(LOG_TAG, "serverURL: " + serverURL + ", genJosnRequest: "+ buildRequestJson().toString());
		}

		Record record = new Record("POST", serverURL, null,
		        buildRequestJson().toString());

		// The reply is delivered to PmacResponseHandler, which holds this request for its context,
		// popup store and dispatchResult.
		neutronClient.checkPmacByDevice(true, record, new PmacResponseHandler(this, callback));
	}
}
