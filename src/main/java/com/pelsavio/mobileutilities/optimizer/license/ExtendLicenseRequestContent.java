package com.pelsavio.mobileutilities.optimizer.license;

/**
 * Fields of an ExtendLicenseByAK request; inputAuthKey is the activation code entered.
 */
public class ExtendLicenseRequestContent {
	/**
	 * All fields are public and stay null until the caller sets them.
	 */
	public String authKey;
	public String accountId;
	public String uniqueId;
	public String locale;
	public String appVersion;
	public String pid;
	public String vid;
	public String model;
	public String inputAuthKey;
	public String emptyValue;
	public String googleAccount;
}
