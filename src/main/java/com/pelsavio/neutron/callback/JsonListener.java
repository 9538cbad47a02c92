/*
 * Listener that is handed a parsed JSON object from a request.
 */
package com.pelsavio.neutron.callback;

import org.json.JSONObject;

public interface JsonListener extends Listener {
	public void onJson(JSONObject json);
}
