/*
 * Checked exception carrying a numeric error code, which stays at 1000 when only a cause is given.
 * The message constructor appends the code, so (1003, "x") reads "x, errorCode:1003".
 */
package com.pelsavio.mobileutilities.optimizer.license;

public class LicenseException extends Exception {
	private int errorCode = 1000;
	
	public LicenseException(int errorCode, String message) {
		super(message + ", errorCode:" + errorCode);
		this.errorCode = errorCode;
	}
	
	public LicenseException(Throwable th) {
		super(th);
	}
	
	public LicenseException(int errorCode) {
		super("WseException, ErrorCode:" + errorCode);
		this.errorCode = errorCode;
	}

	public LicenseException(int errorCode, Throwable th) {
		super(th);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
