/*
 * Parsed RegisterWithExistAccount reply; values stay as text for the manager to convert.
 */
package com.pelsavio.mobileutilities.optimizer.license;

public class RegisterResult {
	public String licenseStatus;
	public String bizType;
	public String expireDate;
	public String autoRenew;
	public String superKey;
	public boolean transferable;
}
