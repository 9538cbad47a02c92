/*
 * Fetches the list of purchasable products over HTTP. computeBackoff, reached through doRequest,
 * builds a body nested under "GetProductInfoListRequest" with the auth key, device, store and
 * merchant fields, posts it to the GetProductInfoList endpoint, and turns each element of the
 * reply's ProductInfoList array into a ProductInfo. Each ProductInfo is added to an ItemListHolder
 * in array order. A nonzero ReturnCode becomes a ServerException; JSON errors become
 * ParseException or BaseException.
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetProductInfoListRequest extends RetryableTask
{
	private static final String TAG = LogTag.getTag(GetProductInfoListRequest.class);
	private static final String URL = ServerConfig.serverAddress + "/UniService/Longevity/GetProductInfoList";

	private ProductInfoListRequestContent request;

	public GetProductInfoListRequest(ProductInfoListRequestContent request)
	{
		this.request = request;
	}

	private ItemListHolder  parseResponse(JSONObject result)
			throws ParseException, ServerException
	{
		ItemListHolder productInfoList;

		try
		{
			JSONObject jsonObject =  result.getJSONObject("GetProductInfoListResponse");
			int returnCode = jsonObject.getInt("ReturnCode");

			if(returnCode != 0)
			{
				String response = jsonObject.getString("Response");
				throw new ServerException(String.valueOf(returnCode), response);
			}

			// The holder is created only after ReturnCode is 0, so a failed call never yields a
			// partial list; an empty array yields a holder with no items added.
			productInfoList = new ItemListHolder();

			JSONObject response = jsonObject.getJSONObject("Response");
			JSONArray array = response.getJSONArray("ProductInfoList");

			for (int i = 0; i < array.length(); i++) {
				// Each array element is cast straight to JSONObject, so elements are expected to
				// be objects rather than strings or numbers.
				JSONObject obj = (JSONObject) array.get(i);

				ProductInfo productInfo = new ProductInfo();

				productInfo.productId = obj.getString("ProductID");
				productInfo.productName = obj.getString("ProductName");
				productInfo.productDescription = obj.getString("ProductDescription");
				productInfo.serviceId = obj.getString("ServiceID");
				productInfo.servicePid = obj.getString("ServicePID");
				// IAPProductType is kept as the raw integer code.
				productInfo.iapProductType = obj.getInt("IAPProductType");

				// LicensePeriod arrives as text: empty leaves licensePeriod unset, "30" becomes
				// 30L, and non-numeric text throws NumberFormatException, which the JSONException
				// handler does not catch.
				String licensePeriod = obj.getString("LicensePeriod");
				if (!TextUtils.isEmpty(licensePeriod)) {
					productInfo.licensePeriod = Long.parseLong(licensePeriod);
				}

				// Sandbox uses the exact text "True", not "Y" as the license flags do, so "true"
				// or "Y" give false.
				productInfo.sandbox = obj.getString("IsSandbox").equals("True");
				productInfo.store = obj.getString("Store");
				// Price and PriceDetail stay as the server's strings, with no numeric parsing.
				productInfo.price = obj.getString("Price");
				productInfo.priceDetail = obj.getString("PriceDetail");

				// One field missing from any element aborts the whole list with ParseException.
				productInfoList.items.add(productInfo);
			}

			return productInfoList;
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
			JSONObject getProductInfoListRequest = new JSONObject();
			getProductInfoListRequest.put("AuthKey", request.authKey);
			getProductInfoListRequest.put("PID", request.pid);
			getProductInfoListRequest.put("VID", request.vid);
			getProductInfoListRequest.put("Locale", request.locale);
			getProductInfoListRequest.put("UniqueID", request.uniqueId);

			getProductInfoListRequest.put("Model", request.model);
			getProductInfoListRequest.put("APPVER", request.appVersion);
			getProductInfoListRequest.put("Store", request.store);
			getProductInfoListRequest.put("Merchant", request.merchant);
			getProductInfoListRequest.put("DeviceCountryIso", request.deviceCountryIso);

			getProductInfoListRequest.put("CID", request.cid);
			getProductInfoListRequest.put("GoogleAccount", request.googleAccount);
			jsonObject.put("GetProductInfoListRequest", getProductInfoListRequest);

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

	protected ItemListHolder computeBackoff() throws BaseException
	{
		if (request == null)
			throw new IllegalArgumentException("GetProductInfoListResponseContent is null");

		JSONObject requestJson = buildRequestBody();
		HttpPost post = HttpUtil.createPost(URL, requestJson);
		JSONObject responseJson = HttpUtil.executeJson(getHttpClient(), post);

		return parseResponse(responseJson);
	}
}
