/*
 * Streams request and response bodies over the HttpURLConnection a request object supplies.
 * postStream and putStream send a stream as a fixed-length body, download writes or appends a
 * response to a file, and getResponseString reads a body as text. Each loop calls checkCancelled
 * between chunks, so a cancel ends the transfer mid-way. putStream and download report progress to
 * the request's ProgressListener about once per percent. Streams are closed quietly in finally
 * blocks, while the connection is left for disconnect.
 */
package com.pelsavio.neutron.scheduler;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import com.pelsavio.neutron.exception.NeutronSilentException;
import com.pelsavio.neutron.callback.ProgressListener;
import com.pelsavio.neutron.rest.DownloadRequest;
import com.pelsavio.neutron.rest.RestRequest;
import com.pelsavio.neutron.rest.UploadFileTask;
import com.pelsavio.neutron.util.Logger;

/**
 * HttpTransfer is used to handle HTTP request and response
 *
 */
public class HttpTransfer {

    public static final String TAG = HttpTransfer.class.getSimpleName();

    /**
     * Returns the HTTP status, or 0 when the request has no connection or no input stream.
     */
    public static int postStream(final RestRequest restRequest) throws NeutronSilentException, IOException {
        int responseCode = 0;
        InputStream in = null;
        OutputStream out = null;
        final HttpURLConnection conn = restRequest.getConnection();

		if (conn != null) {
			in = restRequest.openInputStream();
			if (in != null) {
				try {
					// available() is taken as the whole body length, so the stream must report its
					// full remaining size up front; fixed-length mode requires exactly that many
					// bytes to be written.
					final int contentLength = in.available();
					final byte[] buffer = new byte[1024];
					int byteCount = 0;

					conn.setFixedLengthStreamingMode(contentLength);
					out = conn.getOutputStream();

					while ((byteCount = in.read(buffer)) != -1) {
						// Cancellation is checked before each 1024-byte chunk is written.
						restRequest.checkCancelled();
						out.write(buffer, 0, byteCount);
					}
					out.flush();
					responseCode = conn.getResponseCode();
				} finally {
					closeQuietly(in);
					closeQuietly(out);
				}
			}
		}
		return responseCode;
	}

	public static int putStream(final UploadFileTask uploadFileRequest, final boolean spanFiles) throws NeutronSilentException, IOException {
		InputStream in = null;
		OutputStream out1 = null;
		BufferedOutputStream out = null;
		final HttpURLConnection conn = uploadFileRequest.getConnection();
		if (conn != null) {
			in = uploadFileRequest.openInputStream();
			if (in != null) {
				try {
					final int contentLength = in.available();
					final byte[] buffer = new byte[8192];
					int byteCount = 0;
					int written = 0;
					int lastWritten = 0;
					

					conn.setFixedLengthStreamingMode(contentLength);
					Logger.debug("HttpPut", "Request body length = " + contentLength);

					out1 = conn.getOutputStream();
					out = new BufferedOutputStream(out1);

					final ProgressListener progressListener =  uploadFileRequest.getProgressListener();
					final int taskId = uploadFileRequest.getTaskId();
					// written starts at the remote offset, so a resumed upload reports overall
					// progress.
					written = uploadFileRequest.getRemoteOffset();
					// With spanFiles, total also covers the bytes already sent: an offset of 1000
					// with 9000 bytes left gives a total of 10000 and a step of 100, so the first
					// 8192-byte chunk reports 9192 of 10000, 91 percent.
					final int total = spanFiles? (contentLength + written) : contentLength;
					// Below 100 bytes the step is 0, so every chunk reports.
					final int percentStep = total / 100;
					final int byteStep = percentStep;
					int percent = 0;

					while ((byteCount = in.read(buffer)) != -1) {
						uploadFileRequest.checkCancelled();
						out.write(buffer, 0, byteCount);
						if (progressListener != null) {
							written += byteCount;
							lastWritten += byteCount;
							// report roughly every percent and at the end
							if (lastWritten > byteStep || written == total) {
								lastWritten = 0;
								percent = (int)(written * 100.0 / total);
								progressListener.onProgress(taskId, written, total, percent);
							}
						}
					}
					out.flush();
					return conn.getResponseCode();
				} finally {
					closeQuietly(in);
					closeQuietly(out);
					closeQuietly(out1);
				}
			}
		}
		return 0;
	}

	public static int getResponseCode(final HttpURLConnection conn) throws IOException {
		int responseCode = 0;
		if (conn != null) {
			responseCode = conn.getResponseCode();
			// -1 means no valid response; report it as 0
			if (responseCode == -1) {
				responseCode = 0;
			}
		}
		return responseCode;
	}

	public static void download(final DownloadRequest restRequest, final File file, final boolean append) 
			throws NeutronSilentException, IOException {
		InputStream in = null;
		FileOutputStream fileOutput = null; 
		BufferedOutputStream out = null;
		BufferedInputStream buffer = null;
		final HttpURLConnection conn = restRequest.getConnection();
		if (conn != null) {
			try {
				in = conn.getInputStream();
				buffer = new BufferedInputStream(in);
				fileOutput = new FileOutputStream(file, append);
				out = new BufferedOutputStream(fileOutput);
				
				// Content-Length must be present and numeric, or Long.parseLong throws
				// NumberFormatException. When appending, the existing file length is added: 4000
				// bytes on disk plus 6000 to fetch gives a total of 10000.
				final long total = (append)? file.length() + Long.parseLong(conn.getHeaderField("Content-Length"))
                                         : Long.parseLong(conn.getHeaderField("Content-Length"));
                
				final byte[] bytes = new byte[8192];
				int byteCount = 0;
				
				final ProgressListener progressListener = restRequest.getProgressListener();
				final int taskId = restRequest.getTaskId();
				long written = (append)? file.length() : 0;
				int lastWritten = 0;
				final int percentStep = (int) (total / 100);
				final int byteStep = percentStep;
				int percent = 0;

				while ((byteCount = buffer.read(bytes)) >= 0) {
					restRequest.checkCancelled();
					out.write(bytes, 0, byteCount);
					if (progressListener != null){
						written += byteCount;
						lastWritten += byteCount;
						// report roughly every percent and at the end
						if (lastWritten > byteStep || written == total)	{
							lastWritten = 0;
							percent = (int)(written * 100.0 / total);
							progressListener.onProgress(taskId, written, total, percent);
						}
					}
				}
				out.flush();
				// sync forces the written bytes to the storage device before the streams close.
				fileOutput.getFD().sync();
			} finally {
				closeQuietly(in);
				closeQuietly(fileOutput);
				closeQuietly(out);
				closeQuietly(buffer);
			}
		}
	}
	
	/**
	 * Close failures are ignored so that cleanup of the remaining streams still runs.
	 */
	private static void closeQuietly(final Closeable closable) {
		if (closable != null) {
			try {
				closable.close();
			}
			catch (final IOException e) {}
		}
	}

	/**
	 * Returns the whole body as one string, decoded with the platform default charset, or null
	 * when there is no connection.
	 */
	public static String getResponseString(final RestRequest restRequest) throws NeutronSilentException, IOException {
		String response = null;
		final HttpURLConnection conn = restRequest.getConnection();
		if (conn != null) {
			InputStream in = null;
			BufferedReader reader = null;
			try {
				int byteCount = 0;
				final StringBuilder output = new StringBuilder();
				in = conn.getInputStream();
				reader = new BufferedReader(new InputStreamReader(in));
				final char[] buffer = new char[2048];

                while ((byteCount = reader.read(buffer)) != -1) {
					restRequest.checkCancelled();
					output.append(buffer, 0, byteCount);
				}
				response = output.toString();
			} finally {
				closeQuietly(in);
				closeQuietly(reader);
			}
		}
		return response;
	}

    public static void disconnect(final HttpURLConnection conn) {
		if (conn != null) {
			conn.disconnect();
		}
	}
}
