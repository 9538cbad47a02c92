/*
 * Encodes TMPN requests as JSON objects wrapped in one root key named after the operation, and
 * decodes responses into TmpnResult from the matching root key. The parsers throw JSONException on
 * malformed text or a missing root or ReturnCode; HttpPostIntentService catches it and counts the
 * attempt as failed.
 */
package com.pelsavio.neutron.tmpnclient;

import org.json.JSONException;
import org.json.JSONObject;

public class TmpnJsonCodec {
	// this method is designed for confirm command
	static TmpnResult parseConfirmResponse(String result) throws JSONException {
		TmpnResult tmpnResult = new TmpnResult();
		JSONObject obj = new JSONObject(result);
		obj = obj.getJSONObject("ConfirmCommandResponse");
		tmpnResult.returnCode = obj.getInt("ReturnCode");
		if (tmpnResult.returnCode == 200) {
			obj = obj.getJSONObject("Response");
			tmpnResult.command = obj.getString("Command");			
		}
		else {
			tmpnResult.response = obj.optString("Response");
		}
		return tmpnResult;
	}

	// this method is designed for register/accept/peek command
	static TmpnResult parseResult(String result, String root) throws JSONException {
		TmpnResult tmpnResult = new TmpnResult();
		JSONObject obj = new JSONObject(result);
		obj = obj.getJSONObject(root);
		tmpnResult.returnCode = obj.getInt("ReturnCode");
		// optString does not throw when Response is absent, so only the root and ReturnCode are
		// required.
		tmpnResult.response = obj.optString("Response");
		return tmpnResult;
	}

	static String buildAcceptRequest(String uid, String trxId, String command) throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("UniqueID", uid);
		obj.put("TransactionID", trxId);
		obj.put("Command", command);
		JSONObject params = new JSONObject();
		params.put("AcceptedCommandRequest", obj);
		return params.toString();
	}

	static String buildConfirmRequest(String uid, String trxId) throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("UniqueID", uid);
		obj.put("TransactionID", trxId);
		JSONObject params = new JSONObject();
		params.put("ConfirmCommandRequest", obj);
		return params.toString();
	}

	static String buildPeekRequest(String uid, String pid, long since, int limit) throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("UniqueID", uid);
		obj.put("PID", pid);
		obj.put("Since", since);
		obj.put("Limit", limit);
		JSONObject params = new JSONObject();
		params.put("PeekCommandRequest", obj);
		return params.toString();
	}

	static String buildRegisterRequest(TmpnConfig config, String registrationID) throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("UniqueID", config.getUniqueId());
		obj.put("PID", config.getPid());
		obj.put("DestinationID", registrationID);
		obj.put("PNServiceID", config.getPnServiceId());
		// The hash key field is included only when the config holds a key. It is the SHA-1 hex of
		// the key, UID, PID, registration ID and service ID, joined as computeHashKey does.
		if (config.getHashKey() != null) {
			String hashkey = config.computeHashKey(registrationID);
			obj.put("HashKey", hashkey);
		}
		JSONObject params = new JSONObject();
		params.put("RegisterDestinationIDRequest", obj);
		return params.toString();
	}
}
