/*
 * Holds the ExtendLicenseByAK reply as public fields with no behaviour of its own.
 */
package com.pelsavio.mobileutilities.optimizer.license;

/**
 * Reply to ExtendLicenseByAK; expireDate is in milliseconds.
 */
public class ExtendLicenseResult {
	public String authKey;
	public String accountId;
	public String email;
	public String password;
	public String superKey;
	public int licenseStatus;
	public String bizType;
	/**
	 * Being milliseconds, this needs no scaling before comparison with System.currentTimeMillis.
	 */
	public long expireDate;
	public boolean autoRenew;
	public boolean transferable;
	public boolean overSeat;
}
