package com.pelsavio.mobileutilities.common.http.exception;

import com.pelsavio.mobileutilities.common.exception.BaseException;

/**
 * The server answered, but with a return code other than success; the code and the server's
 * response text travel with the exception.
 */
public class ServerException extends BaseException {
	private final String returnCode;

	/**
	 * The response text becomes the exception message. The return code can only be read through
	 * getReturnCode().
	 */
	public ServerException(String returnCode, String response) {
		super(response);
		this.returnCode = returnCode;
	}

	public String getReturnCode() {
		return returnCode;
	}
}
