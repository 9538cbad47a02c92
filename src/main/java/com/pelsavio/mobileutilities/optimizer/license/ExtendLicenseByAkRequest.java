/*
 * Extends a license by auth key over HTTP. doRequest hands off to computeBackoff, which rejects
 * null content, builds a JSON body nested under "ExtendLicenseByAKRequest", posts it to the
 * ExtendLicenseByAK endpoint with the task's HTTP client, and parses the reply into an
 * ExtendLicenseResult. A nonzero ReturnCode becomes a ServerException holding the code and the
 * Response text, and a missing or mistyped JSON field becomes a ParseException.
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

public class ExtendLicenseByAkRequest extends RetryableTask
{
	private static final String TAG = LogTag.getTag(ExtendLicenseByAkRequest.class);
	/**
	 * Built once when the class initializes, so it keeps whatever ServerConfig.serverAddress held
	 * at that moment.
	 */
	private static final String URL = ServerConfig.serverAddress + "/UniService/Longevity/ExtendLicenseByAK";
	
	private ExtendLicenseRequestContent request;
	
	public ExtendLicenseByAkRequest(ExtendLicenseRequestContent request)
	{
		this.request = request;
	}
	
	private ExtendLicenseResult  parseResponse(JSONObject result)
			throws ParseException, ServerException
	{
		try
		{
			JSONObject extendJsonObject =  result.getJSONObject("ExtendLicenseByAKResponse");
			int returnCode = extendJsonObject.getInt("ReturnCode");
			
			// On failure Response carries the error text for the exception; on success the same
			// key holds an object, which is read below.
			if(returnCode != 0)
			{
				String response = extendJsonObject.getString("Response");
				throw new ServerException(String.valueOf(returnCode), response);
			}
			
			ExtendLicenseResult extendLicenseResult = new ExtendLicenseResult();
			
			JSONObject response = extendJsonObject.getJSONObject("Response");
			extendLicenseResult.authKey = response.getString("AuthKey");
			extendLicenseResult.accountId = response.getString("AccountID");			
			extendLicenseResult.email = response.getString("Email");
			extendLicenseResult.password = response.getString("Password");
						
			extendLicenseResult.superKey = response.getString("SuperKey");
			extendLicenseResult.licenseStatus = response.getInt("LicenseStatus");
			extendLicenseResult.bizType = response.getString("BizType");
						
			// ExpireDate arrives in seconds and is stored in milliseconds, e.g. 86400 becomes
			// 86400000; an empty string leaves expireDate unset.
			if(!TextUtils.isEmpty(response.getString("ExpireDate")))
				extendLicenseResult.expireDate = response.getLong("ExpireDate") * 1000;
		
			// Each flag is true only for the exact text "Y"; "y", "N" or any other value gives
			// false.
			extendLicenseResult.autoRenew = response.getString("AutoRenew").equals("Y");
			extendLicenseResult.transferable = response.getString("IsTransferable").equals("Y");
			extendLicenseResult.overSeat = response.getString("IsOverSeat").equals("Y");
			return extendLicenseResult;
		}
		catch (JSONException e)
		{
			throw new ParseException(e);
		}
	}
	
	/**
	 * Every field is copied from the request content under the server's key names; a JSONException
	 * is rethrown wrapped in a BaseException.
	 */
	private JSONObject buildRequestBody() throws BaseException
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			JSONObject byAKRequest = new JSONObject();
			byAKRequest.put("AuthKey", request.authKey);
			byAKRequest.put("AccountID", request.accountId);
			byAKRequest.put("PID", request.pid);
			byAKRequest.put("VID", request.vid);
			byAKRequest.put("Locale", request.locale);
		
			byAKRequest.put("Model", request.model);
			byAKRequest.put("UniqueID", request.uniqueId);
			byAKRequest.put("APPVER", request.appVersion);
			byAKRequest.put("InputAK", request.inputAuthKey);
			byAKRequest.put("GoogleAccount", request.googleAccount);
			jsonObject.put("ExtendLicenseByAKRequest", byAKRequest);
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
	
	protected ExtendLicenseResult computeBackoff() throws BaseException
	{
		// IllegalArgumentException is unchecked, so a null request fails before any body is built
		// or any network call is made.
		if (request == null)
			throw new IllegalArgumentException(
					"ExtendLicenseByAKRequestContent is null");
		
		JSONObject requestJson = buildRequestBody();
		HttpPost post = HttpUtil.createPost(URL, requestJson);
		JSONObject responseJson = HttpUtil.executeJson(getHttpClient(), post);
		
		ExtendLicenseResult result = parseResponse(responseJson);
		return result;
	}
}
