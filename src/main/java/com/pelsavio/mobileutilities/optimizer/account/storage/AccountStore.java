/*
 * Reads and writes the signed-in flag directly in the "wse" SharedPreferences file, and the auth
 * key and account email through WsePreferences.
 */
package com.pelsavio.mobileutilities.optimizer.account.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelsavio.mobileutilities.common.util.AppConfig;
import com.pelsavio.mobileutilities.optimizer.payment.WsePreferences;

/**
 * The signed-in account, kept in the "wse" preferences beside the licence credentials.
 */
public class AccountStore {
    private final WsePreferences prefs;
    private final SharedPreferences raw;

    public AccountStore(Context context) {
        prefs = new WsePreferences(context);
        raw = context.getSharedPreferences("wse", Context.MODE_PRIVATE);
    }

    public boolean isSignedIn() {
        return raw.getBoolean("is_login", false);
    }

    public void markSignedIn() {
        // commit writes synchronously, so isSignedIn sees true as soon as this returns.
        raw.edit().putBoolean("is_login", true).commit();
    }

    public String getAuthKey() {
        return prefs.getAuthKey();
    }

    public String getSerialNumber() {
        // Comes from the static AppConfig value, not from stored preferences.
        return AppConfig.snValue;
    }

    public void saveEmail(String email) {
        prefs.setAccount(email);
    }
}
