/*
 * Sends the RegisterWithExistAccount request as a JSON POST and turns the reply into a
 * RegisterResult. doRequest delegates to computeBackoff, which builds the body from the request
 * content, posts it to a URL fixed at class load from ServerConfig.serverAddress, and parses the
 * reply. A non-zero return code becomes a ServerException carrying that code, and malformed JSON
 * becomes a ParseException.
 */
package com.pelsavio.mobileutilities.optimizer.license;

import com.pelsavio.mobileutilities.common.exception.BaseException;
import com.pelsavio.mobileutilities.common.exception.ParseException;
import com.pelsavio.mobileutilities.common.http.exception.ServerException;
import com.pelsavio.mobileutilities.common.http.RetryableTask;
import com.pelsavio.mobileutilities.common.net.HttpUtil;
import com.pelsavio.mobileutilities.common.util.LogTag;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterExistAccountTask extends RetryableTask {
	private static final String logTag = LogTag.getTag(RegisterExistAccountTask.class);

	private static final String registerUrl = ServerConfig.serverAddress + "/UniService/Longevity/RegisterWithExistAccount";
	RegisterRequestContent request;

	public RegisterExistAccountTask(RegisterRequestContent request) {
		this.request = request;
	}
	
	/**
	 * The return code is compared as the text "0". For any other value, Response is read as text
	 * for the exception, and if that field is missing the result is a ParseException.
	 */
	private RegisterResult parseResponse(JSONObject jsonPacket) throws ParseException, ServerException {
		try {
			JSONObject body = jsonPacket.getJSONObject("RegisterWithExistAccountResponse");

			String returnCode = body.getString("ReturnCode");
			if (!returnCode.equals("0")) {
				String response = body.getString("Response");
				throw new ServerException(returnCode, response);
			}

			RegisterResult result = new RegisterResult();

			// On success Response is an object, and every field except SuperKey is required, so a
			// missing one raises ParseException.
			JSONObject response = body.getJSONObject("Response");
			result.licenseStatus = response.getString("LicenseStatus");
			result.bizType = response.getString("BizType");
			result.expireDate = response.getString("ExpireDate");
			result.autoRenew = response.getString("AutoRenew");
			result.superKey = LicenseManager2.optStringValue(response, "SuperKey");
			
			String transferable = response.getString("IsTransferable");
			// Only "Y" counts as transferable; any other text is false.
			result.transferable = transferable.equals("Y") ? true : false;

			return result;
		} catch (JSONException je) {
			throw new ParseException(je);
		}
	}

	/**
	 * Wraps the fields in a RegisterWithExistAccountRequest object; JSON errors become
	 * BaseException.
	 */
	private JSONObject buildRequestBody() throws BaseException {
		JSONObject jsonPacket = new JSONObject();
		try {
			JSONObject body = new JSONObject();
			body.put("AuthKey", request.authKey);
			body.put("AccountID", request.accountId);
			body.put("PID", request.pid);
			body.put("VID", request.vid);
			body.put("UniqueID", request.uniqueId);
			body.put("Locale", request.locale);
			body.put("Model", request.model);
			body.put("APPVER", request.appVersion);
			jsonPacket.put("RegisterWithExistAccountRequest", body);

			return jsonPacket;
		} catch (JSONException je) {
			throw new BaseException(je);
		}
	}

	@Override
	protected Object doRequest() throws BaseException {
		return computeBackoff();
	}

	protected RegisterResult computeBackoff() throws BaseException {
		// A null request fails with IllegalArgumentException before any body is built or sent.
		if (request == null) {
			throw new IllegalArgumentException("loginRequest is null");
		}

		JSONObject jsonPacket = buildRequestBody();
		HttpPost post = HttpUtil.createPost(registerUrl, jsonPacket);
		
		JSONObject resp = HttpUtil.executeJson(getHttpClient(), post);
		
		RegisterResult result = parseResponse(resp);
		return result;
	}
}
