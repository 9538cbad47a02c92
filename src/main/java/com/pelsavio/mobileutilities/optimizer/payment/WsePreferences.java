/*
 * Keeps account and license data in the preference store named "wse". Auth key, account id, biz
 * type, license status and expire date go through CryptoUtil encrypt on write and decrypt on read,
 * using the stored context. The other values are kept as plain booleans, ints and strings. The
 * numeric getters fall back to a fixed default when the value is missing or does not parse.
 */
package com.pelsavio.mobileutilities.optimizer.payment;

import android.content.Context;

import com.pelsavio.mobileutilities.common.util.PreferenceStore;
import com.pelsavio.mobileutilities.optimizer.mode.CryptoUtil;

public class WsePreferences extends PreferenceStore {

    /**
     * These fields hold the stored key names; changing any value, including the spelling
     * "auto_reniew", stops earlier saved data from being read.
     */
    private String authKeyPref = "auth_key";
    private String accountIdPref = "account_id";
    private String clientEosPref = "client_eos";
    private String serverEosPref = "server_eos";
    private String serverEolPref = "server_eol";
    private String licenseStatusPref = "license_status";
    private String bizTypePref = "biz_type";
    private String expireDatePref ="expire_date";
    private String autoRenewPref = "auto_reniew";
    private String transferablePref = "transferable";
    private String latestAuthKeyPref = "latest_ak";
    private String isLoginPref = "is_login";
    private String accountPref = "account";
    private String inAppPurchasePref = "inapppurchase";
    private Context context;


    public WsePreferences(Context context) {
        super(context, "wse");
        this.context = context;
    }

    public String getAuthKey() {
        String authKey= getString(authKeyPref, null);
        if(authKey != null)
            authKey = CryptoUtil.decrypt(context, authKey);
        return authKey;
    }

    /**
     * A null key skips encryption and is stored as null.
     */
    public void setAuthKey(String authKey) {
        if (authKey != null)
            authKey = CryptoUtil.encrypt(context, authKey);
        this.putString(authKeyPref,authKey);
    }

    /**
     * Returns 95000515 both when nothing is stored and when the decrypted text is not an integer,
     * so a caller cannot tell those cases from a stored 95000515.
     */
    public int getLicenseStatus() {
        String licenseStatus= getString(licenseStatusPref, null);
        if(licenseStatus!=null){
            licenseStatus = CryptoUtil.decrypt(context, licenseStatus);
            try{
                return Integer.valueOf(licenseStatus);
            }catch(Exception e){
                return 95000515;
            }
        }
        return 95000515;
    }

    public void setLicenseStatus(int licenseStatus) {
        String stringLicenseStatus = String.valueOf(licenseStatus);
        stringLicenseStatus = CryptoUtil.encrypt(context, stringLicenseStatus);
        this.putString(licenseStatusPref,stringLicenseStatus);
    }

    public String getAccountId() {
        String accountId = getString(accountIdPref, null);
        if(accountId!=null)
            accountId = CryptoUtil.decrypt(context, accountId);
        return  accountId;
    }

    /**
     * Unlike setAuthKey, no null check comes before encryption, so a null id goes straight to
     * CryptoUtil.encrypt.
     */
    public void setAccountId(String accountId) {
        accountId = CryptoUtil.encrypt(context, accountId);
        this.putString(accountIdPref,accountId);
    }

    public void setBizType(String bizType) {
        bizType =  CryptoUtil.encrypt(context, bizType);
        this.putString(bizTypePref, bizType);
    }

    public String getBizType() {
        String bizType = getString(bizTypePref, null);
        if(bizType != null)
            bizType = CryptoUtil.decrypt(context, bizType);
        return bizType;
    }

    public void setServerEol(boolean ServerEol) {
        this.putBoolean(serverEolPref,ServerEol);
    }

    public void setClientEos(boolean clientEos) {
        this.putBoolean(clientEosPref,clientEos);
    }

    public void setServerEos(boolean serverEos) {
        this.putBoolean(serverEosPref,serverEos);
    }

    /**
     * The account name is stored as plain text, unlike the account id.
     */
    public void setAccount(String account) {
        this.putString(accountPref,account);
    }

    /**
     * Returns 0 when missing or unparseable, whereas LicensePreferences.getExpirationDate uses -1
     * for the same case.
     */
    public long getExpireDate() {
        long expireDate = 0;
        String expireDateString = getString(expireDatePref, null);
        if(expireDateString != null) {
            expireDateString = CryptoUtil.decrypt(context, expireDateString);
            try {
                expireDate = Long.valueOf(expireDateString);
            }catch (Exception e){}
        }
        return expireDate;
    }

    public void setExpireDate(long expireDate) {
        String expireDateString = String.valueOf(expireDate);
        expireDateString = CryptoUtil.encrypt(context,expireDateString);
        this.putString(expireDatePref,expireDateString);
    }

    public void setAutoRenew(boolean autoRenew) {
        this.putBoolean(autoRenewPref,autoRenew);
    }

    public void setTransferable(boolean transferable) {
        this.putBoolean(transferablePref,transferable);
    }

    /**
     * The latest auth key is stored in plain text, apart from the encrypted key that getAuthKey
     * reads.
     */
    public String getLatestAuthKey() {
        return getString(latestAuthKeyPref, null);
    }

    public void setLatestAuthKey(String latestAuthKey) {
        this.putString(latestAuthKeyPref, latestAuthKey);
    }

    public void setInAppPurchase(int inAppPurchase) {
        this.putInt(inAppPurchasePref,inAppPurchase);
    }

    /**
     * Returns 0 when unset, while LicensePreferences.getInAppPurchase returns -1.
     */
    public int getInAppPurchase() {
        return getInt(inAppPurchasePref, 0);
    }
}
