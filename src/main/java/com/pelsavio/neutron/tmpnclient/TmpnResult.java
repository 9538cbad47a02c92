package com.pelsavio.neutron.tmpnclient;

/**
 * This class contains the fields of the return code result from TMPN.
 * 
 */
public class TmpnResult {
	/**
	 * Command received from TMPN when a confirm succeeds.
	 */
	public String command;
	/**
	 * Message associated with the return code.
	 */
	public String response;
	/**
	 * Return code from TMPN; 200 means success.
	 */
	public int returnCode;
}
