/*
 * License fields filled by GetLicenseRequest; expireDate holds milliseconds, converted from the
 * server's seconds.
 */
package com.pelsavio.mobileutilities.optimizer.license;

public class LicenseResult
{
	public int licenseStatus;
	public String bizType;
	public long expireDate;
	public boolean autoRenew;
	public boolean transferable;
	public int inAppPurchase;
}
