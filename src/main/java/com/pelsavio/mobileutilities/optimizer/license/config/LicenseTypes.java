/*
 * Section names matched in license.config headers, in index order 0 to 2.
 */
package com.pelsavio.mobileutilities.optimizer.license.config;

public class LicenseTypes {
    public static String freeLicense    = "free";
    public static String trialLicense   = "trial";
    public static String premiumLicense = "premium";
}
