package com.pelsavio.tmmi;

/**
 * Checked exception that carries a numeric error code along with the message.
 */
public class TmmiException extends Exception {

	/**
	 * Stays 0 when the no-argument constructor is used.
	 */
	private int errorCode = 0;
	
	/**
	 * Default constructor
	 */
	public TmmiException() {
		super();
	}

	/**
	 * Constructor with message
	 */
	public TmmiException(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	/**
	 * Constructor with message and throwable cause
	 * 
	 * @param message
	 *            - exception messages
	 * @param cause
	 *            - throwable cause
	 */
	public TmmiException(String message, Throwable cause, int errorCode) {
		super(message, cause);
		this.errorCode = errorCode;
	}


	public int getErrorCode()
	{
		return this.errorCode;
	}

}
