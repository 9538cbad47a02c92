/*
 * Fetches the current license state over HTTP. doRequest delegates to computeBackoff, which
 * rejects null content, builds a body nested under "GetLicenseRequest" from the account, device
 * and app fields, posts it to the GetLicense endpoint, and parses the reply into a LicenseResult.
 * A nonzero numeric ReturnCode becomes a ServerException with the Response text; JSON errors
 * become ParseException when parsing and BaseException when building.
 */
package com.pelsavio.mobileutilities.optimizer.license;

import android.text.TextUtils;

import com.pelsavio.mobileutilities.common.http.RetryableTask;
import com.pelsavio.mobileutilities.common.exception.BaseException;
import com.pelsavio.mobileutilities.common.exception.ParseException;
import com.pelsavio.mobileutilities.common.http.exception.ServerException;
import com.pelsavio.mobileutilities.common.net.HttpUtil;
import com.pelsavio.mobileutilities.common.util.LogTag;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLicenseRequest extends RetryableTask
{
	private static final String TAG = LogTag.getTag(GetLicenseRequest.class);
	private static final String URL = ServerConfig.serverAddress + "/UniService/Longevity/GetLicense";

	private LicenseRequestContent request;

	public GetLicenseRequest(LicenseRequestContent request)
	{
		this.request = request;
	}

	private LicenseResult  parseResponse(JSONObject result)
			throws ParseException, ServerException
	{
		try
		{
			JSONObject extendJsonObject =  result.getJSONObject("GetLicenseResponse");
			// ReturnCode is read as an int here, so a non-numeric value ends in ParseException
			// rather than ServerException.
			int returnCode = extendJsonObject.getInt("ReturnCode");

			if(returnCode != 0)
			{
				String response = extendJsonObject.getString("Response");
				throw new ServerException(String.valueOf(returnCode), response);
			}

			LicenseResult licenseResult = new LicenseResult();

			JSONObject response = extendJsonObject.getJSONObject("Response");
			licenseResult.licenseStatus = response.getInt("LicenseStatus");
			licenseResult.bizType = response.getString("BizType");

			// An empty ExpireDate leaves expireDate unset; otherwise seconds become milliseconds,
			// e.g. 3600 gives 3600000.
			if(!TextUtils.isEmpty(response.getString("ExpireDate")))
				licenseResult.expireDate = response.getLong("ExpireDate") * 1000;

			// Both flags are true only for the exact text "Y".
			licenseResult.autoRenew = response.getString("AutoRenew").equals("Y");
			licenseResult.transferable = response.getString("IsTransferable").equals("Y");
			// InAppPurchase is kept as the raw integer; this class gives its values no meaning.
			licenseResult.inAppPurchase = response.getInt("InAppPurchase");
			return licenseResult;
		}
		catch (JSONException e)
		{
			throw new ParseException(e);
		}
	}

	private JSONObject buildRequestBody() throws BaseException
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			JSONObject getLicenseRequest = new JSONObject();
			// AccountID and AuthKey identify the caller; CID is sent here and in the product list
			// request but not in the license extension body.
			getLicenseRequest.put("AccountID", request.accountId);
			getLicenseRequest.put("AuthKey", request.authKey);
			getLicenseRequest.put("PID", request.pid);
			getLicenseRequest.put("VID", request.vid);
			getLicenseRequest.put("UniqueID", request.uniqueId);
			getLicenseRequest.put("Locale", request.locale);

			getLicenseRequest.put("Model", request.model);
			getLicenseRequest.put("APPVER", request.appVersion);
			getLicenseRequest.put("CID", request.cid);
			getLicenseRequest.put("GoogleAccount", request.googleAccount);

			jsonObject.put("GetLicenseRequest", getLicenseRequest);
			return jsonObject;
		}
		catch (JSONException e)
		{
			throw new BaseException(e);
		}
	}

	@Override
	protected Object doRequest() throws BaseException
	{
		return computeBackoff();
	}

	protected LicenseResult computeBackoff() throws BaseException
	{
		if (request == null)
			throw new IllegalArgumentException(
					"getLicenseRequestContent is null");

		JSONObject requestJson = buildRequestBody();
		HttpPost post = HttpUtil.createPost(URL, requestJson);
		// The response must be a JSON object with a GetLicenseResponse member, or parsing ends in
		// ParseException.
		JSONObject responseJson = HttpUtil.executeJson(getHttpClient(), post);

		LicenseResult result = parseResponse(responseJson);
		return result;
	}
}
