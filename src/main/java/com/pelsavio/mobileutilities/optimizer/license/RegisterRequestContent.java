/*
 * Public fields of a RegisterWithExistAccount request with no behaviour; it has no cid, emptyValue
 * or googleAccount.
 */
package com.pelsavio.mobileutilities.optimizer.license;

/**
 * Fields of a RegisterWithExistAccount request.
 */
public class RegisterRequestContent {
	public String accountId;
	public String authKey;
	public String appVersion;
	public String locale;
	public String model;
	public String pid;
	public String uniqueId;
	public String vid;
}
