/*
 * Checked exception for I/O failures that wraps an IOException or holds a message, with a
 * retryable flag that starts true.
 */
package com.pelsavio.mobileutilities.common.exception;

import java.io.IOException;

public class IoException extends BaseException {
	private boolean retryable = true;
	
	public IoException(IOException e) {
		super(e);
	}
	
	public IoException(String message) {
		super(message);
	}
}
