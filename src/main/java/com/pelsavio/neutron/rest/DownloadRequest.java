/*
 * Downloads one remote file to a local path, resuming from the local file's length when the task
 * is already parsed. Before reading the body it runs a nested FileInfoRequest for the remote size
 * and modification time. For resumed tasks it checks these against the stored transfer record; for
 * new ones it stores them. It then maps the HTTP status to a result. Failures surface through
 * RestRequest.execute, which reports getReturnCode, so returnCode is set before each throw.
 */
package com.pelsavio.neutron.rest;

import com.pelsavio.neutron.NetworkConfig;
import com.pelsavio.neutron.callback.ProgressListener;
import com.pelsavio.neutron.database.TaskDatabase;
import com.pelsavio.neutron.exception.NeutronFailException;
import com.pelsavio.neutron.exception.NeutronSilentException;
import com.pelsavio.neutron.model.TransferTask;
import com.pelsavio.neutron.model.ValuePair;
import com.pelsavio.neutron.scheduler.HttpTransfer;
import com.pelsavio.neutron.task.TaskAction;
import com.pelsavio.neutron.util.FileUtils;
import com.pelsavio.neutron.util.Logger;
import com.pelsavio.neutron.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadRequest extends RestRequest {

	private final TaskDatabase syncManager;
	private final TransferTask fileInfo;
	private final ProgressListener callback;
	/**
	 * Failure code that execute reports for thrown failures; it stays 20005 unless a specific
	 * check replaces it.
	 */
	private int returnCode;
	/**
	 * getHeaders runs inside createConnection and cannot throw, so a missing local file is parked
	 * here and rethrown as the first step of doRequest.
	 */
	private NeutronFailException pendingError;

	public DownloadRequest(NetworkConfig paramNetworkConfig, TaskDatabase paramSyncManager, int paramInt,
                           TransferTask paramFileInfo, ProgressListener paramProgressCallback) {
		super("RESTAPIv2 downloadFile", paramNetworkConfig, paramInt);
		this.returnCode = 20005;
		this.syncManager = paramSyncManager;
		this.fileInfo = paramFileInfo;
		this.callback = paramProgressCallback;
	}

	protected int getReturnCode() {
		return this.returnCode;
	}

	/**
	 * The encoded source path, with getExtra appended as the _auth query parameter.
	 */
	protected String getUrl() {
		return StringUtils.encodeUrlPath(this.fileInfo.getSource()) + "?_auth=" + this.fileInfo.getExtra();
	}

	protected String getMethod() {
		return "GET";
	}

	protected HashMap getHeaders() {
		HashMap localHashMap = null;
		if (this.fileInfo.parsed) {
			// Resume from the current length of the local file.
			File localFile = FileUtils.openFile(this.fileInfo.dest, false, false);
			if (localFile != null) {
				localHashMap = new HashMap();
				// Example: a 4096-byte partial file yields "bytes=4096-", asking the server for
				// everything from offset 4096 on.
				localHashMap.put("Range", "bytes=" + localFile.length() + "-");
			} else {
				this.returnCode = 10;
				this.pendingError = new NeutronFailException(" local file not found.");
			}
		}
		return localHashMap;
	}

	/**
	 * A GET sends no body, so there is no upload stream to supply.
	 */
	public InputStream openInputStream() {
		return null;
	}

	protected void onCancelled() {
	}

	protected void doRequest() throws NeutronSilentException, NeutronFailException, IOException, JSONException {
		JSONObject localJSONObject2;
		if (this.pendingError != null)
			throw this.pendingError;
		ValuePair localValuePair = new ValuePair(this.fileInfo.source, this.fileInfo.getExtra());
		FileInfoRequest localFileInfoRequest = new FileInfoRequest(this.config, this.taskId, localValuePair);
		localFileInfoRequest.execute();
		localJSONObject2 = localFileInfoRequest.getResult();
		this.failed = localFileInfoRequest.isFailed();
		// A missing ReturnCode reads as -1 and counts as failure; the nested request's own code is
		// then reported instead of 20005.
		if (localJSONObject2.optInt("ReturnCode", -1) != 0) {
			this.returnCode = localJSONObject2.optInt("ReturnCode");
			throw new NeutronFailException(" can't get remote file info.");
		}
		long l1 = localJSONObject2.optLong("size");
		long l2 = localJSONObject2.optLong("modified");
		if (this.fileInfo.parsed) {
			// On resume, the remote size and modification time must still match what was recorded
			// for this task id, or the download fails before any body is read.
			if (!this.syncManager.matchTransfer(this.taskId, TaskAction.DOWNLOAD, l1, l2)) {
				this.returnCode = 19;
				throw new NeutronFailException(" remote file is different.");
			}
		} else {
			// A fresh download records size and modification time so that a later resume can be
			// checked against them.
			this.syncManager.insertTransfer(this.taskId, TaskAction.DOWNLOAD, l1, l2);
		}
		int i = HttpTransfer.getResponseCode(this.connection);
		Logger.info(this.name, i + "");
		this.result = new JSONObject();
		this.result.put("HttpStatusCode", i);
		// 206 is the expected answer to the Range header; only a 206 on a parsed task is appended.
		if ((i == 200) || (i == 206)) {
			// A 200 on a resumed task passes false for the append flag, so a full response body is
			// not treated as a continuation.
			HttpTransfer.download(this, new File(this.fileInfo.getDest()), this.fileInfo.parsed && (i == 206));
			this.result.put("ReturnCode", 0);
			this.result.put("Result", "Success.");
		} else if (i == 404) {
			this.result.put("ReturnCode", 20004);
			this.result.put("Result", "File is not exited on cloud.");
		} else 	if (i == 401) {
			this.result.put("ReturnCode", 20023);
			this.result.put("Result", "Permission denied. Maybe authtoken is expired.");
			this.failed = true;
		} else {
			// Any other status is reported through execute with the current returnCode, normally
			// 20005.
			throw new NeutronFailException();
		}
	}

	public ProgressListener getProgressListener() {
		return this.callback;
	}
}
