/*
 * Holds the auth key and account ID parsed from a GetAuthKey reply.
 */
package com.pelsavio.mobileutilities.optimizer.license;

public class AuthKeyResult {
	public String accountId;
	public String authKey;
}
