/*
 * Root checked exception for these utilities, built from a message or a cause.
 */
package com.pelsavio.mobileutilities.common.exception;

public class BaseException extends Exception {
	protected BaseException() {
	}
	public BaseException(String message) {
		super(message);
	}
	public BaseException(Throwable e) {
		super(e);
	}
}
