/*
 * Template for one HTTP call. execute checks for cancellation, builds an HttpURLConnection from
 * the subclass's URL, method and headers, then runs the subclass's doRequest. It turns each caught
 * exception into a ReturnCode and Result in one JSON object and finally tags that object with
 * TaskID. Subclasses fill result on success and pick the failure code through getReturnCode;
 * setPaused and checkCancelled share the cancelled flag so a running request can end with a paused
 * or canceled result.
 */
package com.pelsavio.neutron.rest;

import com.pelsavio.neutron.NetworkConfig;
import com.pelsavio.neutron.exception.NeutronFailException;
import com.pelsavio.neutron.exception.NeutronSilentException;
import com.pelsavio.neutron.scheduler.HttpTransfer;
import com.pelsavio.neutron.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RestRequest {

	protected final String name;
	protected final NetworkConfig config;
	protected final int taskId;
	/**
	 * Built by doRequest on success or by setResult on a caught failure; execute adds TaskID last.
	 */
	protected JSONObject result;
	protected boolean paused;
	/**
	 * Set by IO errors, by setPaused(true) and by subclasses for statuses such as 401; a
	 * NeutronFailException alone leaves it unchanged.
	 */
	protected boolean failed;
	protected boolean cancelled;
	protected HttpURLConnection connection;

	protected RestRequest(String paramString, NetworkConfig paramNetworkConfig, int paramInt) {
		this.name = paramString;
		this.config = paramNetworkConfig;
		this.taskId = paramInt;
	}

	private void createConnection() throws NeutronFailException {
		try {
			URL localURL = new URL(getUrl());
			// The query string carries the auth token, so it is left out of the log.
			Logger.info(this.name, getMethod() + " " + localURL.getProtocol() + "://" + localURL.getAuthority()
					+ localURL.getPath());
			// openConnection does not connect yet, so the method, timeouts and headers can still
			// be set below; a proxy is used only when useProxy is on.
			HttpURLConnection con = (HttpURLConnection) (this.config.useProxy ? localURL
					.openConnection(this.config.proxy) : localURL.openConnection());
			String str = getMethod();
			con.setRequestMethod(str);
			if ((str.equals("POST")) || (str.equals("PUT"))) {
				con.setDoOutput(true);
			}
			con.setUseCaches(false);
			con.setConnectTimeout(this.config.timeout);
			con.setReadTimeout(this.config.timeout);
			// Called here rather than in doRequest, so any state a subclass records in getHeaders
			// is already set when doRequest runs.
			HashMap localHashMap = getHeaders();
			Iterator localIterator;
			if (localHashMap != null) {
				for (localIterator = localHashMap.entrySet().iterator(); localIterator.hasNext();) {
					Map.Entry localEntry = (Map.Entry) localIterator.next();
					con.setRequestProperty((String) localEntry.getKey(), (String) localEntry.getValue());
				}
			}
			if (this.config.language != null) {
				con.setRequestProperty("X-Humyo-Language", this.config.language);
			}
			this.connection = con;
		} catch (IOException localIOException) {
			localIOException.printStackTrace();
			throw new NeutronFailException(" create connection fail.");
		}
	}

	public int getTaskId() {
		return this.taskId;
	}

	/**
	 * Keeps fields already on result, such as HttpStatusCode. Example: name "RESTAPIv2
	 * downloadFile" with " local file not found." gives Result "RESTAPIv2 downloadFile local file
	 * not found."
	 */
	protected void setResult(int paramInt, String paramString) {
		if (this.result == null)
			this.result = new JSONObject();
		try {
			this.result.put("ReturnCode", paramInt);
			this.result.put("Result", this.name + paramString);
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
	}

	/**
	 * The argument decides paused and failed, but cancelled always becomes true, so both pausing
	 * and canceling stop the request at its next checkCancelled.
	 */
	public void setPaused(boolean paramBoolean) {
		this.paused = paramBoolean;
		this.failed = paramBoolean;
		this.cancelled = true;
	}

	public void checkCancelled() throws NeutronSilentException {
		if (this.cancelled)
			throw new NeutronSilentException();
	}

	public HttpURLConnection getConnection() {
		return this.connection;
	}

	protected abstract int getReturnCode();

	protected abstract String getUrl();

	protected abstract String getMethod();

	protected abstract HashMap getHeaders();

	public abstract InputStream openInputStream();

	protected abstract void onCancelled();

	/**
	 * Returns true only when doRequest completes without throwing; HTTP errors that set ReturnCode
	 * without throwing still return true.
	 */
	public boolean execute() {
		boolean bool = false;
		try {
			checkCancelled();
			createConnection();
			try {
				doRequest();
				bool = true;
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				setResult(getReturnCode(), " IO exception (time out).");
				this.result.put("HttpStatusCode", 408);
				this.failed = true;
			} catch (IOException localIOException2) {
				localIOException2.printStackTrace();
				setResult(getReturnCode(), " IO exception.");
				this.failed = true;
			}
		} catch (NeutronSilentException localNeutronSilentException) {
			localNeutronSilentException.printStackTrace();
			onCancelled();
			// A cancel or pause reports ReturnCode 0 with a paused or canceled message, not a
			// failure code.
			setResult(0, this.paused ? " paused." : " canceled.");
		} catch (NeutronFailException localNeutronFailException) {
			localNeutronFailException.printStackTrace();
			setResult(getReturnCode(), localNeutronFailException.getMessage());
		} catch (JSONException localJSONException2) {
			localJSONException2.printStackTrace();
			setResult(getReturnCode(), " json exception.");
		} finally {
			// Runs on every path, including when createConnection failed and connection was never
			// assigned.
			HttpTransfer.disconnect(this.connection);
		}
		try {
			this.result.put("TaskID", this.taskId);
		} catch (JSONException localJSONException1) {
			localJSONException1.printStackTrace();
		}
		return bool;
	}

	protected abstract void doRequest() throws NeutronSilentException, NeutronFailException, IOException, JSONException;

	public JSONObject getResult() {
		return this.result;
	}

	public boolean isFailed() {
		return this.failed;
	}
}
