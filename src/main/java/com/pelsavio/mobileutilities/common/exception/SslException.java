/*
 * IoException subtype that wraps a javax.net.ssl.SSLException.
 */
package com.pelsavio.mobileutilities.common.exception;

import javax.net.ssl.SSLException;

public class SslException extends IoException {
	public SslException(SSLException e) {
		super(e);
	}
}
