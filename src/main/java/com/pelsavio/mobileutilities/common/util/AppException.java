/*
 * Checked exception that carries an optional message and no cause.
 */
package com.pelsavio.mobileutilities.common.util;

public class AppException extends Exception {

	public AppException()
    {
        super();
    }

    public AppException(String message)
    {
        super(message);
    }
}
