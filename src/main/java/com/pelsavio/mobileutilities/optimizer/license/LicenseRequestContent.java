/*
 * Public fields of a GetLicense request with no behaviour of their own; cid sits here where
 * ExtendLicenseRequestContent has inputAuthKey.
 */
package com.pelsavio.mobileutilities.optimizer.license;

/**
 * Fields of a GetLicense request.
 */
public class LicenseRequestContent {
	public String authKey;
	public String accountId;
	public String uniqueId;
	public String locale;
	public String appVersion;
	public String pid;
	public String vid;
	public String model;
	public String cid;
	public String emptyValue;
	public String googleAccount;
}
