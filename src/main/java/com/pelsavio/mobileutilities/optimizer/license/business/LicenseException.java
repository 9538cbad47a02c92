/*
 * Checked exception that carries an integer error code, 1000 unless a constructor sets another
 * one; the two-argument form also keeps the cause.
 */
package com.pelsavio.mobileutilities.optimizer.license.business;

public class LicenseException extends Exception {
    private int errorCode = 1000;

    public LicenseException(int pErrorCode) {
        errorCode = pErrorCode;
    }

    public LicenseException(int code, Throwable tr) {
        super(tr);
        errorCode = code;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
