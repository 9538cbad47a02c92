/*
 * Uploads a local file with PUT and can continue a partial upload. When the request is marked
 * parsed, getHeaders compares the file with the size and modified time saved for the task, asks
 * the server for the remote file's info, and adds a Content-Range that starts at the remote size;
 * any problem is stored as popupError together with an error code. openInputStream reads
 * remoteOffset from that step to skip bytes already sent; for a new upload it saves the file's
 * size and time instead. doRequest throws the stored error, or sends the stream and turns the HTTP
 * status into a result JSON.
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
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadFileTask extends RestRequest {
	/**
	 * Starts at 20006 and is overwritten whenever a specific failure is detected.
	 */
	private int errorCode = 20006;
	private final TaskDatabase taskDatabase;
	private final TransferTask request;
	protected final ProgressListener callback;
	/**
	 * Number of bytes already on the server; it is set only on the resume path and otherwise stays
	 * 0.
	 */
	private long remoteOffset;
	private long bytesSkipped;
	/**
	 * A failure found while building the headers, thrown later by doRequest in place of sending
	 * the file.
	 */
	protected NeutronFailException popupError;
	
	public UploadFileTask(NetworkConfig config, TaskDatabase db, int taskId, TransferTask request, ProgressListener callback) {
		super("RESTAPIv2 uploadFile", config, taskId);
		this.taskDatabase = db;
		this.request = request;
		this.callback = callback;
	}
	
	@Override
	protected int getReturnCode() {
		return errorCode;
	}

	@Override
	protected String getUrl() {
		// The destination path is encoded; the extra value is appended as is as the _auth query
		// parameter.
		return StringUtils.encodeUrlPath(request.getDest()) + "?_auth=" + request.getExtra();
	}

	@Override
	protected String getMethod() {
		return "PUT";
	}

	@Override
	protected HashMap getHeaders() {
		final HashMap headers = new HashMap();
		headers.put("Content-Type", "application/octet-stream");
		headers.put("X-Humyo-Create-Dirs", "1");
		// When request.parsed is set, the upload continues an earlier one, so the local and remote
		// state are checked before a range is requested.
		if (request.parsed) {
			final File file = FileUtils.openFile(request.source, false, false);
			if (file != null) {
				// The local file must still have the size and modified time saved when the upload
				// first started; otherwise the remaining bytes would not match what was sent.
				if (taskDatabase.matchTransfer(taskId, TaskAction.UPLOAD, file.length(), file.lastModified())) {
					final ValuePair fileInfo = new ValuePair(request.dest, request.getExtra());
					final FileInfoRequest fileInfoTask = new FileInfoRequest(config, taskId, fileInfo);
					fileInfoTask.execute();
					final JSONObject result = fileInfoTask.getResult();
					failed = fileInfoTask.isFailed();
					// A missing ReturnCode is read as -1 and leads to the error branch.
					if (result.optInt("ReturnCode", -1) == 0) {
						// If there is no isPartial field, the remote copy is complete and nothing
						// is left to send.
						if (result.optString("isPartial", null) == null) {
							errorCode = 17;
							popupError = new NeutronFailException(" remote file is already complete.");
						} else {
							remoteOffset = result.optLong("size");
							if (remoteOffset == 0) {
								errorCode = 18;
								popupError = new NeutronFailException(" remote file size is zero.");
							} else {
								// Example: a remote size of 400 and a local length of 1000 give
								// "bytes 400-999/1000".
								headers.put("Content-Range", "bytes " + remoteOffset + "-" + (file.length() - 1) + "/" + file.length());
							}
						}
					} else {
						errorCode = result.optInt("ReturnCode");
						popupError = new NeutronFailException(" can't get remote file info.");
					}
				} else {
					errorCode = 19;
					popupError = new NeutronFailException(" local file is different.");
				}
			} else {
				errorCode = 10;
				popupError = new NeutronFailException(" local file not found.");
			}
		}
		return headers;
	}

	@Override
	public InputStream openInputStream() {
		final File file = FileUtils.openFile(request.getSource(), false, false);
		if (file != null && file.canRead()) {
			InputStream stream = null;
			try {
				stream = new FileInputStream(file);
				if (request.parsed) {
					// skip can move fewer bytes than asked; a short skip is treated as a failure
					// instead of sending from the wrong position.
					if (stream.skip(remoteOffset) != remoteOffset) {
						Logger.error(name, "Can't seek to desired position.");
						errorCode = 10;
						throw new IOException();
					}
				} else {
					// A new upload saves the file's size and modified time so that a later resume
					// can match them in matchTransfer.
					taskDatabase.insertTransfer(taskId, TaskAction.UPLOAD, file.length(), file.lastModified());
				}
				// Set to the file length minus remoteOffset: 1000 - 400 = 600, or the whole length
				// when remoteOffset is 0.
				bytesSkipped = file.length() - remoteOffset;
			} catch (final IOException e) {
				e.printStackTrace();
				// On failure the stream is closed and null is returned, so the caller never gets a
				// stream at the wrong position.
				if (stream != null) {
					try {
						stream.close();
					} catch (final IOException e2) {
						//ignored
					}
					stream = null;
				}
			}
			return stream;
		} else {
			errorCode = 10;
			return null;
		}
	}

	@Override
	protected void onCancelled() {
	}

	@Override
	protected void doRequest() throws NeutronSilentException, NeutronFailException, IOException, JSONException {
		// A failure recorded by getHeaders is thrown here, so no bytes are sent.
		if (popupError != null) {
			throw popupError;
		} else {
			final int responseCode = HttpTransfer.putStream(this, request.parsed);
			Logger.info(name, responseCode+"");
			result = new JSONObject();
			result.put("HttpStatusCode", responseCode);
			// 200 and 201 mean success; 401 also marks the task failed; 402 and 507 set a return
			// code without marking it failed; any other status throws NeutronFailException.
			switch (responseCode) {
				case HttpURLConnection.HTTP_OK:
				case HttpURLConnection.HTTP_CREATED:
					result.put("ReturnCode", 0);
					result.put("Result", "Success.");
					break;
				case 401:
					result.put("ReturnCode", 20023);
					result.put("Result", "Permission denied. Maybe authtoken is expired.");
					failed = true;
					break;
				case 402:
					result.put("ReturnCode", 20044);
					result.put("Result", "This account is expired.");
					break;
				case 507://Insufficient Storage
					result.put("ReturnCode", 20048);
					result.put("Result", "This account is quota exceeded.");
					break;
				default:
					throw new NeutronFailException();
			}
		}
	}
	
	public ProgressListener getProgressListener() {
		return callback;
	}

	public long getBytesSkipped() {
		return bytesSkipped;
	}

	public int getRemoteOffset() {
		return (int) remoteOffset;
	}
}
