/*
 * Holds license status, business type and expiry time, which LicenseInfo extends.
 */
package com.pelsavio.mobileutilities.optimizer.license;

public class LicenseBase {
	public int status;
	public String bizType;
	public long expireTime;	
}
