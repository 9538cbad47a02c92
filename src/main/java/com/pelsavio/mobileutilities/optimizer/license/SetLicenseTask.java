/*
 * Posts a SetLicense request as JSON and parses the reply into a SetLicenseResult. doRequest
 * delegates to computeBackoff, which builds the body, posts it to a URL fixed at class load from
 * ServerConfig.serverAddress, and parses the reply. A non-zero return code becomes a
 * ServerException, and malformed JSON or a missing required field becomes a ParseException.
 */
package com.pelsavio.mobileutilities.optimizer.license;

import android.text.TextUtils;

import com.pelsavio.mobileutilities.common.exception.BaseException;
import com.pelsavio.mobileutilities.common.exception.ParseException;
import com.pelsavio.mobileutilities.common.http.exception.ServerException;
import com.pelsavio.mobileutilities.common.http.RetryableTask;
import com.pelsavio.mobileutilities.common.net.HttpUtil;
import com.pelsavio.mobileutilities.common.util.LogTag;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

public class SetLicenseTask extends RetryableTask {
	private static final String logTag = LogTag.getTag(SetLicenseTask.class);

	private static final String setLicenseUrl = ServerConfig.serverAddress + "/UniService/Longevity/SetLicense";
	
	private SetLicenseRequestContent request;
	
	public SetLicenseTask(SetLicenseRequestContent request) {
		this.request = request;
	}
	
	private SetLicenseResult parseResponse(JSONObject jsonPacket) throws ParseException, ServerException {
		try {
			JSONObject body = jsonPacket.getJSONObject("SetLicenseResponse");

			// ReturnCode is read as a number and turned back into text for ServerException, so
			// 95000606 becomes "95000606", which toLicenseException parses again.
			int returnCode = body.getInt("ReturnCode");
			if (returnCode != 0) {
				String response = body.getString("Response");
				throw new ServerException("" + returnCode, response);
			}

			SetLicenseResult result = new SetLicenseResult();

			JSONObject response = body.getJSONObject("Response");
			result.licenseStatus = response.getInt("LicenseStatus");
			result.bizType = response.getString("BizType");
			
			// the server sends the expiry in seconds
			if (!TextUtils.isEmpty(response.getString("ExpireDate"))) {
				// An empty ExpireDate leaves expireTime at 0; otherwise 1500 becomes 1500000. A
				// missing key makes getString throw, which gives a ParseException.
				result.expireTime = response.getLong("ExpireDate") * 1000;
			}
			
			String autoRenew = response.getString("AutoRenew");
			result.autoRenew = autoRenew.equals("Y") ? true : false;
			// SUB and TransactionID are optional, and optString yields an empty string when either
			// is absent.
			result.sub = response.optString("SUB");
			result.transactionId = response.optString("TransactionID");
			
			String transferable = response.getString("IsTransferable");
			// Only "Y" counts as transferable; any other text is false.
			result.transferable = transferable.equals("Y") ? true : false;

			return result;
		} catch (JSONException je) {
			throw new ParseException(je);
		}
	}
	
	private JSONObject buildRequestBody() throws BaseException {
		JSONObject jsonPacket = new JSONObject();
		try {
			JSONObject body = new JSONObject();
			body.put("AccountID", request.accountId);
			body.put("AuthKey", request.authKey);
			body.put("SUB", request.sub);
			body.put("PID", request.pid);
			body.put("VID", request.vid);
			body.put("UniqueID", request.uniqueId);
			body.put("APPVER", request.appVersion);
			body.put("TransactionID", request.transactionId);
			// The category is sent as text, so 2 goes out as "2".
			body.put("TransactionCategory", String.valueOf(request.transactionCategory));
			jsonPacket.put("SetLicenseRequest", body);

			return jsonPacket;
		} catch (JSONException je) {
			throw new BaseException(je);
		}
	}

	@Override
	protected Object doRequest() throws BaseException {
		return computeBackoff();
	}
	
	protected SetLicenseResult computeBackoff() throws BaseException {
		if (request == null) {
			// A null request fails with IllegalArgumentException before anything is built or sent.
			throw new IllegalArgumentException("SetLicenseResponseContent is null");
		}
		
		JSONObject jsonPacket = buildRequestBody();
		HttpPost post = HttpUtil.createPost(setLicenseUrl, jsonPacket);
		
		JSONObject resp = HttpUtil.executeJson(getHttpClient(), post);
		
		SetLicenseResult result = parseResponse(resp);
		return result;
	}
	
}
