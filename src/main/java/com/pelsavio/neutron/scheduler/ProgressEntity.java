package com.pelsavio.neutron.scheduler;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

import com.pelsavio.neutron.callback.ProgressListener;
import com.pelsavio.neutron.rest.UploadRequest;

/**
 * POST upload wrapper class used to monitor upload progress.
 */
public class ProgressEntity extends HttpEntityWrapper {
	/**
	 * Request associated with current upload connection. Used to check for
	 * task cancellation.
	 */
	private final UploadRequest request;

	/**
	 * Constructor for ProgressEntity.
	 * 
	 * @param wrappedEntity
	 *            - HttpEntity containing the file to be uploaded
	 * @param uploadRequest
	 *            - request of the upload.
	 */
	public ProgressEntity(final HttpEntity wrappedEntity, final UploadRequest uploadRequest) {
		super(wrappedEntity);
		request = uploadRequest;
	}

	/**
	 * Writes wrappedEntity to outstream. @see HttpEntityWrapper#writeTo(OutputStream)
	 */
	@Override
	public void writeTo(final OutputStream out) throws IOException {
		// for resume upload
		final int taskId = request.getTaskId();
		// Bytes already on the server and bytes skipped let progress count the resumed part of the
		// file.
		final int alreadyTransferredBytes = request.getRemoteOffset();
		final long bytesSkipped = request.getBytesSkipped();
		final ProgressListener progressListener = request.getProgressListener();

		@SuppressWarnings("all")
		ProgressOutputStream progressOutputStream = new ProgressOutputStream(out, 
				taskId, alreadyTransferredBytes, bytesSkipped, progressListener);
		try {
			this.wrappedEntity.writeTo(progressOutputStream);
		} catch (final IOException e) {
			throw e;
		} finally {
			// Closing the progress stream runs even on failure; the IOException itself is rethrown
			// unchanged.
			progressOutputStream.close();
		}
	}
}
