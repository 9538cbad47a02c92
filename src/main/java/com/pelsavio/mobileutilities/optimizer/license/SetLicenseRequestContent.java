/*
 * Public fields of a SetLicense request with no behaviour; transactionCategory is the only int
 * among them.
 */
package com.pelsavio.mobileutilities.optimizer.license;

/**
 * Fields of a SetLicense request.
 */
public class SetLicenseRequestContent {
	public String authKey;
	public String accountId;
	public String uniqueId;
	public String appVersion;
	public String pid;
	public String vid;
	public String sub;
	public String transactionId;
	public int transactionCategory;
}
