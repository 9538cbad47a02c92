/*
 * Uploads a file body with an Apache HttpClient PUT instead of RestRequest's HttpURLConnection
 * path, so execute is overridden to build request2 in place of createConnection. The body stream,
 * URL, headers and failure codes are inherited. The status code is then mapped to a result, and
 * request2's entity is consumed and cleared on every path. setPaused also aborts request2 while
 * one exists.
 */
package com.pelsavio.neutron.rest;

import com.pelsavio.neutron.NetworkConfig;
import com.pelsavio.neutron.callback.ProgressListener;
import com.pelsavio.neutron.database.TaskDatabase;
import com.pelsavio.neutron.exception.NeutronFailException;
import com.pelsavio.neutron.exception.NeutronSilentException;
import com.pelsavio.neutron.model.TransferTask;
import com.pelsavio.neutron.scheduler.HttpClientManager;
import com.pelsavio.neutron.scheduler.ProgressEntity;
import com.pelsavio.neutron.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.InputStreamEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadRequest extends UploadFileTask {

	/**
	 * Exists only between prepareRequest and the end of execute; setPaused uses it to abort the
	 * running PUT.
	 */
	private HttpPut request2;

	public UploadRequest(NetworkConfig paramNetworkConfig, TaskDatabase paramSyncManager, int paramInt,
                         TransferTask paramFileInfo, ProgressListener paramProgressCallback) {
		super(paramNetworkConfig, paramSyncManager, paramInt, paramFileInfo, paramProgressCallback);
	}

	private void prepareRequest() throws NeutronFailException {
		InputStream localInputStream = openInputStream();
		// Checked before request2 is built, so a failed open leaves request2 null and the finally
		// block skips it.
		if (localInputStream == null)
			throw new NeutronFailException(" file not found.");
		this.request2 = new HttpPut(getUrl());
		HashMap localHashMap = getHeaders();
		if (localHashMap != null)
			for (Map.Entry localEntry : (Set<Map.Entry>) localHashMap.entrySet()) {
				this.request2.addHeader((String) localEntry.getKey(), (String) localEntry.getValue());
			}
		// The entity length is getBytesSkipped(); with chunking off, that length is sent as the
		// content length instead of a chunked stream.
		InputStreamEntity localObject = new InputStreamEntity(localInputStream, getBytesSkipped());
		localObject.setContentEncoding("application/octet-stream");
		localObject.setChunked(false);
		// The ProgressEntity wrapper is used only when a progress listener exists.
		if (this.callback != null)
			this.request2.setEntity(new ProgressEntity(localObject, this));
		else
			this.request2.setEntity(localObject);
	}

	/**
	 * request2 is non-null only during execute, so a pause before or after a transfer only sets
	 * the flags.
	 */
	public void setPaused(boolean paramBoolean) {
		super.setPaused(paramBoolean);
		if (this.request2 != null)
			this.request2.abort();
	}

	public boolean execute() {
		boolean bool = false;
		try {
			checkCancelled();
			prepareRequest();
			try {
				doRequest();
				bool = true;
			} catch (SocketTimeoutException localSocketTimeoutException) {
				localSocketTimeoutException.printStackTrace();
				setResult(getReturnCode(), " IO exception (time out).");
				this.result.put("HttpStatusCode", 408);
				this.failed = true;
			} catch (IOException localIOException2) {
				localIOException2.printStackTrace();
				// After setPaused has run, this recheck reports the IOException as paused or
				// canceled instead of an IO failure.
				checkCancelled();
				setResult(getReturnCode(), " IO exception.");
				this.failed = true;
			}
		} catch (NeutronSilentException localNeutronSilentException) {
			localNeutronSilentException.printStackTrace();
			onCancelled();
			setResult(0, this.paused ? " paused." : " canceled.");
		} catch (NeutronFailException localNeutronFailException) {
			localNeutronFailException.printStackTrace();
			setResult(getReturnCode(), localNeutronFailException.getMessage());
		} catch (JSONException localJSONException2) {
			localJSONException2.printStackTrace();
			setResult(getReturnCode(), " json exception.");
		} finally {
			// Release the request body stream whatever the outcome.
			if (this.request2 != null) {
				try {
					this.request2.getEntity().consumeContent();
				} catch (IOException e) {
				}
				// Cleared so that a later setPaused does not abort a finished request.
				this.request2 = null;
			}
		}
		try {
			this.result.put("TaskID", this.taskId);
		} catch (JSONException localJSONException1) {
			localJSONException1.printStackTrace();
		}
		return bool;
	}

	protected void doRequest() throws NeutronSilentException, NeutronFailException, IOException, JSONException {
		// popupError is inherited; when set, it fails the upload before any network call.
		if (this.popupError != null)
			throw this.popupError;

			// Sends the PUT through the shared client with the configured timeout; prepareRequest
			// must already have built request2.
			int i = HttpClientManager.getInstance().execute(this.request2, this.config.timeout).getStatusLine().getStatusCode();
			Logger.info(this.name, i + "");
			this.result = new JSONObject();
			this.result.put("HttpStatusCode", i);
			if ((i == 200) || (i == 201)) {
				this.result.put("ReturnCode", 0);
				this.result.put("Result", "Success.");
			} else if (i == 401) {
				this.result.put("ReturnCode", 20023);
				this.result.put("Result", "Permission denied. Maybe authtoken is expired.");
				this.failed = true;
			} else if (i == 402) {
				this.result.put("ReturnCode", 20044);
				this.result.put("Result", "This account is expired.");
			} else {
				// Any other status falls to execute's NeutronFailException catch with the
				// inherited failure code.
				throw new NeutronFailException();
			}
	}
}
