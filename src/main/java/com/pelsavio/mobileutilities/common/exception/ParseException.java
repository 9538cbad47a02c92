/*
 * Checked exception that wraps the cause of a failed parse, such as a JSONException.
 */
package com.pelsavio.mobileutilities.common.exception;

public class ParseException extends BaseException {
	public ParseException(Throwable cause) {
		super(cause);
	}
}
