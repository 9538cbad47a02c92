/*
 * Parsed SetLicense reply, with the expiry already multiplied by 1000 and the Y/N flags turned
 * into booleans.
 */
package com.pelsavio.mobileutilities.optimizer.license;

public class SetLicenseResult {
	public int licenseStatus;
	public String bizType;
	public long expireTime;
	public boolean autoRenew;
	public String sub;
	public String transactionId;
	public boolean transferable;
}
