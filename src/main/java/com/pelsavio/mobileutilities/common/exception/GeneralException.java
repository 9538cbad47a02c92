/*
 * BaseException subclass that carries either no detail or a wrapped cause.
 */
package com.pelsavio.mobileutilities.common.exception;

public class GeneralException extends BaseException {
	public GeneralException() {
		super();
	}
	public GeneralException(Throwable e) {
		super(e);
	}
}
