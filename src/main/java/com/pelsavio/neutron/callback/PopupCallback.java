/*
 * Parses the response to a popup query. The outer JSON gives the status fields. Its RawResponse
 * string holds a second JSON document, and that document's Response object gives the popup flag,
 * name and content. The name and content are decoded with TextCodec before onPopup is called.
 */
package com.pelsavio.neutron.callback;

import com.pelsavio.neutron.exception.NeutronException;
import com.pelsavio.neutron.util.TextCodec;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PopupCallback implements JsonListener {
	private PopupInfo popupResult;
	
	public abstract void onPopup(PopupInfo result);

	@Override
	public void onJson(JSONObject json) {
		popupResult = new PopupInfo();
		try {
			popupResult.httpStatusCode = json.optInt("HttpStatusCode");
			popupResult.returnCode = json.getInt("ReturnCode");
			popupResult.resultText = json.getString("Result");
			popupResult.taskId = json.getInt("TaskID");
			
			// RawResponse holds nested JSON as a string, so it is parsed a second time; a missing
			// or malformed value throws JSONException.
			final JSONObject jsonObject = new JSONObject(json.getString("RawResponse"));
			JSONObject result = null;
			// Three wrapper keys are accepted; when neither of the first two is present the third
			// must be, or getJSONObject throws.
			if (jsonObject.has("GetPopupResponse")) {
				result = jsonObject.getJSONObject("GetPopupResponse");
			} else if (jsonObject.has("GetPopupByEmailResponse")) {
				result = jsonObject.getJSONObject("GetPopupByEmailResponse");
			} else {
				result = jsonObject.getJSONObject("GetPopupByDeviceResponse");
			}

			// Popup fields are filled only when the inner ReturnCode is 0; otherwise needPopup
			// stays false and the name and content stay empty strings.
			if (result.getInt("ReturnCode") == 0) {
				final JSONObject response = result.getJSONObject("Response");
				popupResult.needPopup = response.optString("NeedPopup").equals("Y");
				popupResult.popupName = new String(TextCodec.decode(response.getString("PopupName")));
				popupResult.popupContent = new String(TextCodec.decode(response.getString("PopupContent")));
			}
		} catch (final JSONException e) {
			e.printStackTrace();
		} catch (final NeutronException e) {
			e.printStackTrace();
		}
		// Reached on every path, including after a parse or decode failure, with whatever fields
		// were set before the exception.
		onPopup(popupResult);
	}

}
