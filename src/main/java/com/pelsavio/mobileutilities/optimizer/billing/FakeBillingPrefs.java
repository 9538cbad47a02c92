/*
 * Stores the fake license written by FakeBillingActivity in a PreferenceStore named
 * fake_billing_server: the type under current_license_type and the expiry time in milliseconds
 * under expiration_date. Only setters are declared here.
 */
package com.pelsavio.mobileutilities.optimizer.billing;

import android.content.Context;

import com.pelsavio.mobileutilities.common.util.PreferenceStore;

public class FakeBillingPrefs extends PreferenceStore {
    private static final String PREF_NAME = "fake_billing_server";
    private static final String EXPIRATION_DATE = "expiration_date";
    private static final String CURRENT_LICENSE = "current_license_type";

    public FakeBillingPrefs(Context context) {
        super(context, PREF_NAME);
    }

    public void setLicenseType(int type) {
        putInt(CURRENT_LICENSE, type);
    }

    public void setExpirationDate(long date) {
        putLong(EXPIRATION_DATE, date);
    }
}
