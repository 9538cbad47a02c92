/*
 * Exchanges an account and password for an auth key over HTTP. computeBackoff, reached through
 * doRequest, builds {"GetAuthKeyRequest": {Account, Password}}, posts it to the GetAuthKey
 * endpoint, and parses the reply into an AuthKeyResult holding the AuthKey and AccountID. A
 * failing ReturnCode becomes a ServerException; JSON errors become ParseException when parsing and
 * BaseException when building.
 */
package com.pelsavio.mobileutilities.optimizer.license;

import com.pelsavio.mobileutilities.common.http.RetryableTask;
import com.pelsavio.mobileutilities.common.exception.BaseException;
import com.pelsavio.mobileutilities.common.exception.ParseException;
import com.pelsavio.mobileutilities.common.http.exception.ServerException;
import com.pelsavio.mobileutilities.common.net.HttpUtil;
import com.pelsavio.mobileutilities.common.util.LogTag;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAuthKeyRequest extends RetryableTask
{
	private static final String TAG = LogTag.getTag(GetAuthKeyRequest.class);
	private static final String URL = ServerConfig.serverAddress + "/UniService/Longevity/GetAuthKey";

	/**
	 * Package-private, so code in this package can replace it after construction; computeBackoff
	 * checks it for null on each call.
	 */
	AuthKeyRequestContent request;

	public GetAuthKeyRequest(AuthKeyRequestContent request)
	{
		this.request = request;
	}

	private AuthKeyResult  parseResponse(JSONObject result)
		throws ParseException, ServerException
	{
		JSONObject extendJsonObject;

		try {
			extendJsonObject = result.getJSONObject("GetAuthKeyResponse");
			// ReturnCode is compared as text, so only exactly "0" counts as success; a value such
			// as "00" raises a ServerException carrying that text and the Response string.
			String returnCode = extendJsonObject.getString("ReturnCode");

			if(!returnCode.equals("0")) {

				String response = extendJsonObject.getString("Response");
				throw new ServerException(returnCode, response);
			}

			AuthKeyResult extendLicenseResult = new AuthKeyResult();

			// On success Response is an object; a missing AuthKey or AccountID field ends in
			// ParseException rather than a partial result.
			JSONObject response = extendJsonObject.getJSONObject("Response");
			extendLicenseResult.authKey = response.getString("AuthKey");
			extendLicenseResult.accountId = response.getString("AccountID");

			return extendLicenseResult;

		} catch (JSONException e)
		{
			throw new ParseException(e);
		}
	}

	private JSONObject buildRequestBody() throws BaseException
	{
		JSONObject jsonObject = new JSONObject();

		try {
			JSONObject buyIABRequest = new JSONObject();
			buyIABRequest.put("Account", request.account);
			buyIABRequest.put("Password", request.password);
			jsonObject.put("GetAuthKeyRequest", buyIABRequest);
			return jsonObject;

		} catch (JSONException e)
		{
			throw new BaseException(e);
		}
	}

	@Override
	protected Object doRequest() throws BaseException
	{
		return computeBackoff();
	}

	protected AuthKeyResult computeBackoff() throws BaseException
	{
		// A null request throws IllegalArgumentException before anything is sent.
		if (request == null)
			throw new IllegalArgumentException("getAuthKeyRequest is null");

		JSONObject requestJson = buildRequestBody();
		HttpPost post = HttpUtil.createPost(URL, requestJson);
		JSONObject responseJson = HttpUtil.executeJson(getHttpClient(), post);
		return parseResponse(responseJson);
	}
}
