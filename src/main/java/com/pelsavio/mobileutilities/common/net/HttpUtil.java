/*
 * Runs Apache HttpClient requests and turns their responses into strings or JSON objects, mapping
 * failures onto the BaseException family. executeJson calls executeRequest, which calls execute
 * with default timeouts; parseJson then reads the body through readBody and readStream and builds
 * a JSONObject. execute, createPost and readBody declare no checked exceptions, yet they still
 * throw checked ones, because each catch block passes the Throwable to sneakyThrow.
 */
package com.pelsavio.mobileutilities.common.net;

import com.pelsavio.mobileutilities.common.exception.BaseException;
import com.pelsavio.mobileutilities.common.exception.HttpStatusException;
import com.pelsavio.mobileutilities.common.exception.IoException;
import com.pelsavio.mobileutilities.common.exception.ParseException;
import com.pelsavio.mobileutilities.common.exception.SslException;
import com.pelsavio.mobileutilities.common.exception.UnauthorizedException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

import javax.net.ssl.SSLException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {
	private static final String tag = HttpUtil.class.getSimpleName();

	/**
	 * Reads the whole stream as text in the platform default charset, 8192 chars at a time, and
	 * closes the stream in every case; a failed close throws a new IoException that replaces any
	 * result or earlier read error.
	 */
	private static String readStream(final InputStream in)
			throws IoException {
		StringBuilder sb = new StringBuilder(40960);
		char[] buf = new char[8192];
		try {
			// read http response
			final Reader r = new BufferedReader(new InputStreamReader(in));
			int n;
			while ((n = r.read(buf)) != -1) {
				sb.append(buf, 0, n);
			}
		} catch (IOException e) {
			throw new IoException(e);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				throw new IoException(e);
			}
		}

		return sb.toString();
	}

	/**
	 * A timeout of zero or below falls back to 30000 ms, so soTimeout -1 becomes 30000 while
	 * connTimeout 5000 stays 5000. Both values are written into the request's own params.
	 */
	public static HttpResponse execute(HttpClient client, HttpUriRequest req,
			int soTimeout, int connTimeout) {
		try {
			HttpResponse resp = null;
			try {
				HttpParams params = req.getParams();
				if (soTimeout > 0) {
					HttpConnectionParams.setSoTimeout(params, soTimeout);
				} else {
					HttpConnectionParams.setSoTimeout(params, 30000);
				}
				if (connTimeout > 0) {
					HttpConnectionParams.setConnectionTimeout(params, connTimeout);
				} else {
					HttpConnectionParams.setConnectionTimeout(params, 30000);
				}
				
				try {
					Logger.debug(tag, "Requesting... (uri:" + req.toString() + req.getURI().toString() + ")");
					resp = client.execute(req);
					Logger.debug(tag, "Request Finish (uri:" + req.toString() + req.getURI().toString() + ")");
				} catch (NullPointerException npe) {
					// the HTTP client can fail with a NullPointerException while connecting;
					// report it as an I/O failure
					throw new IoException("NullPointerException");
				}
				
				// Every status of 300 or above fails, including a 3xx the client did not follow:
				// 401 becomes UnauthorizedException, any other code becomes HttpStatusException.
				if (resp.getStatusLine().getStatusCode() >= 300) {
					if (resp.getStatusLine().getStatusCode() == 401) {
						throw new UnauthorizedException();
					} else {
						throw new HttpStatusException(resp);
					}
				}
			} catch (SSLException e) {
				// SSLException extends IOException, so this catch must stay before the IOException
				// one to keep the more specific SslException.
				final SslException se = new SslException(e);
				throw se;
			} catch (IOException e) {
				final IoException ie = new IoException(e);
				throw ie;
			} catch (OutOfMemoryError e) {
				// An OutOfMemoryError during the exchange is wrapped in a BaseException instead of
				// reaching the caller as an Error.
				BaseException be = new BaseException(e);
				throw be;
			}

			return resp;
		} catch (Throwable t) {
			// Every caught Throwable, including the exceptions created above, is rethrown as the
			// same object.
			throw sneakyThrow(t);
		}
	}
	
	/**
	 * A null request gives a POST without an entity; otherwise the body is the JSON object's text.
	 */
	public static HttpPost createPost(String uri, JSONObject request) {
		try {
			HttpPost req = new HttpPost(uri);
			if (request != null) {
				try {
					req.setEntity(new StringEntity(request.toString()));
				} catch (UnsupportedEncodingException e) {
					BaseException be = new BaseException(e);
					throw be;
				}
			}
			return req;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}
	

	/**
	 * Consumes the response entity; JSON text that is not an object, or is not valid, raises
	 * ParseException.
	 */
	public static JSONObject parseJson(HttpResponse response)
			throws ParseException {
		final String result = HttpUtil.readBody(response);
		JSONObject json;
		try {
			json = new JSONObject(result);
		} catch (JSONException e) {
			throw new ParseException(e);
		}
		return json;
	}
	
	public static JSONObject executeJson(HttpClient client, HttpUriRequest req) throws ParseException {
		HttpResponse resp = executeRequest(client, req);
		return parseJson(resp);
	}
	
	/**
	 * A response without an entity raises HttpStatusException built from a message only, so its
	 * status code stays 0.
	 */
	public static String readBody(HttpResponse response) {
		try {
			final HttpEntity entity = response.getEntity();

			if (entity == null) {
				throw new HttpStatusException("No entitiy of this http responese");
			}

			final InputStream in;
			try {
				in = entity.getContent();
			} catch (IllegalStateException e) {
				throw new BaseException(e);
			} catch (IOException e) {
				throw new IoException(e);
			}

			return HttpUtil.readStream(in);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}
	
	/**
	 * Passing -1 for both timeouts selects the 30000 ms defaults in execute.
	 */
	public static HttpResponse executeRequest(HttpClient client, HttpUriRequest req) {
		return execute(client, req, -1, -1);
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at each call site, so the unchecked cast lets the
		// original checked exception pass without a throws clause; the return type exists only so
		// callers can write throw sneakyThrow(t).
		throw (T) thrown;
	}
}
