/*
 * Sends a GET to the urlsforuser endpoint on the host from LoginParams, passing the login name,
 * realm and service. doRequest reads the HTTP status from the open connection. A 200 body is
 * parsed as JSON and its Status decides success; for known Code values a specific error code is
 * set before NeutronFailException is thrown.
 */
package com.pelsavio.neutron.rest;

import android.net.Uri;

import com.pelsavio.neutron.NetworkConfig;
import com.pelsavio.neutron.exception.NeutronFailException;
import com.pelsavio.neutron.exception.NeutronSilentException;
import com.pelsavio.neutron.model.LoginParams;
import com.pelsavio.neutron.scheduler.HttpTransfer;
import com.pelsavio.neutron.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlsForUserTask extends RestRequest {
	private final LoginParams request;
	/**
	 * Error code reported on failure; it stays 26001 unless doRequest recognizes a specific Code.
	 */
	private int errorCode = 26001;
	
	public UrlsForUserTask(NetworkConfig config, int taskId, LoginParams request) {
		super("RESTAPIv2 urlsforuser", config, taskId);
		this.request = request;
	}

	@Override
	protected int getReturnCode() {
		return errorCode;
	}
	
	@Override
	protected String getUrl() {
		// The login name and realm are URL-encoded; the service is appended as is.
		return "https://" + request.getHost() + "/api/v2/urlsforuser?loginName=" + Uri.encode(request.getLoginName()) + "&realm=" + Uri.encode(request.getRealm()) + "&service=" + request.getService();
	}

	@Override
	protected String getMethod() {
		return "GET";
	}

	@Override
	protected HashMap getHeaders() {
		// No extra headers are set for this GET.
		return null;
	}

	@Override
	public InputStream openInputStream() {
		// No request body is sent.
		return null;
	}

	@Override
	protected void onCancelled() {
	}

	@Override
	protected void doRequest() throws NeutronSilentException, NeutronFailException, IOException, JSONException {
		final int responseCode = HttpTransfer.getResponseCode(connection);
		Logger.info(name, responseCode + "");
		// Only a 200 body is parsed; for any other status the result holds just the status code
		// and the method throws.
		if (responseCode == HttpURLConnection.HTTP_OK) {
			result = new JSONObject(HttpTransfer.getResponseString(this));
			result.put("HttpStatusCode", responseCode);
			// If the body lacks Status, or lacks Code when the status is not OK, getString throws
			// JSONException.
			if (result.getString("Status").equals("OK")) {
				result.put("ReturnCode", 0);
				result.put("Result", "Success.");
			} else {
				// LOGIN_BLOCKED sets 20010 and NOT_FOUND sets 20011; any other Code keeps 26001.
				if (result.getString("Code").equals("LOGIN_BLOCKED")) {
					errorCode = 20010;
					throw new NeutronFailException(" The service is unknown.");
				} else if (result.getString("Code").equals("NOT_FOUND")) {
					errorCode = 20011;
					throw new NeutronFailException(" This account does not exist or realm is wrong.");
				} else {
					throw new NeutronFailException();
				}
			}
		} else {
			result = new JSONObject();
			result.put("HttpStatusCode", responseCode);
			throw new NeutronFailException();
		}
	}

}
