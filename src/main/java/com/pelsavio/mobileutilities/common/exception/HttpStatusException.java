/*
 * Checked exception for a failed HTTP exchange. One constructor takes only a message and leaves
 * every field at zero or null. The other reads the status code and reason phrase from the
 * response's status line and the first Server and Location headers. toString appends these four
 * values after the base text.
 */
package com.pelsavio.mobileutilities.common.exception;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;

public class HttpStatusException extends BaseException {
	private int statusCode;
	private String reasonPhrase;
	private String server;
	private String location;
	
	public HttpStatusException(String msg) {
		super(msg);
	}
	
	public HttpStatusException(HttpResponse response) {
		super();
		fillInStackTrace();
		final StatusLine status = response.getStatusLine();
		statusCode = status.getStatusCode();
		reasonPhrase = status.getReasonPhrase();
		server = findHeader(response, "server");
		location = findHeader(response, "location");
	}
	
	/**
	 * Returns the value of the first header with this name, or null when the response has none.
	 */
	private static String findHeader(HttpResponse response, String name) {
		final Header header = response.getFirstHeader(name);
		return header != null ? header.getValue() : null;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(super.toString());
		sb.append('(');
		sb.append("HttpStatusCode:");
		sb.append(statusCode);
		sb.append(", Reason:");
		sb.append(reasonPhrase);
		sb.append(", Server:");
		sb.append(server);
		sb.append(", Location:");
		sb.append(location);
		
		return sb.toString();
	}
}
