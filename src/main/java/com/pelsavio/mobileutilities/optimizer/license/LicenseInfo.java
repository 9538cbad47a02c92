/*
 * License snapshot handed to callers, which adds a latest key and a type.
 */
package com.pelsavio.mobileutilities.optimizer.license;

public class LicenseInfo extends LicenseBase {
	public String licenseKey;
	public int licenseType;	
}
