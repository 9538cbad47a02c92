package com.pelsavio.neutron.callback;

/**
 * Two error callbacks: one with details and a stack trace, one with a status and message.
 */
public interface OnErrorListener {
	void onError(String details, String stacktrace);
	void onError(int status, String message);
}
