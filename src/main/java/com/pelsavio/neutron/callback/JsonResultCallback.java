/*
 * Converts a JSON request result into a ResultInfo and passes it to the subclass's onResult.
 */
package com.pelsavio.neutron.callback;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonResultCallback implements JsonListener {
	private ResultInfo result;
	
	abstract public void onResult(ResultInfo result);

	@Override
	public void onJson(JSONObject json) {
		result = new ResultInfo();
		// getInt and getString throw when a key is missing, so every field after the missing one
		// keeps its default, and onResult still runs with the partly filled result.
		try {
			result.httpStatusCode = json.optInt("HttpStatusCode");
			result.returnCode = json.getInt("ReturnCode");
			result.resultText = json.getString("Result");
			result.taskId = json.getInt("TaskID");
			result.rawResponse = json.optString("RawResponse");
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		onResult(result);
	}
	
}
