/*
 * Maps license type codes to log labels: 0 FREE, 1 TRIAL, 2 PREMIUM, and any other code, such as
 * -1 or -100, UNKNOWN.
 */
package com.pelsavio.mobileutilities.optimizer.license.business;

public class LicenseTypeNames {

    public static String getTypeName(int type) {
        String typeName = null;
        switch (type) {
        case 0:
            typeName = "FREE";
            break;
        case 1:
            typeName = "TRIAL";
            break;
        case 2:
            typeName = "PREMIUM";
            break;
        default:
            typeName = "UNKNOWN";
            break;
        }
        return typeName;
    }
}
