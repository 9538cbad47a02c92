package com.pelsavio.neutron.callback;

/**
 * Two error callbacks: one with details and a stack trace, one with a status and message; and the
 * name and path of the file whose upload starts.
 */
public interface OnErrorListener {
	void onError(String details, String stacktrace);
	void onError(int status, String message);
	void onUploading(String fileName, String filePath);
}
