/*
 * Keeps license state in the preference store named "license". License type, last license type and
 * expiration date are written as CryptoUtil-encrypted strings, then decrypted and parsed on read.
 * Each of those getters falls back to a default when the value is missing or does not parse. The
 * remaining values are stored as plain booleans, longs, ints or strings, and the context is kept
 * because every encrypt and decrypt call takes it.
 */
package com.pelsavio.mobileutilities.optimizer.license.config;

import android.content.Context;

import com.pelsavio.mobileutilities.common.util.PreferenceStore;
import com.pelsavio.mobileutilities.optimizer.mode.CryptoUtil;

public class LicensePreferences extends PreferenceStore {

    private Context context;

    public LicensePreferences(Context context) {
        super(context, "license");
        this.context = context;
    }

    /**
     * Returns 1 when nothing is stored or the decrypted text does not parse as an integer, so an
     * unset type reads the same as a stored 1; isLicenseTypeUnset tells these apart.
     */
    public int getLicenseType() {
        String currentLicenseTypeString= getString( "current_license_type", null);
        int currentLicenseType = 1;
        if(currentLicenseTypeString!=null){
            currentLicenseTypeString = CryptoUtil.decrypt(context, currentLicenseTypeString);
            try{
                currentLicenseType = Integer.valueOf(currentLicenseTypeString);
            }catch(Exception e){
            }
        }
        return currentLicenseType;
    }

    public void setLicenseType(int licenseType) {
        String licenseTypeString = String.valueOf(licenseType);
        licenseTypeString = CryptoUtil.encrypt(context, licenseTypeString);
        this.putString("current_license_type", licenseTypeString);
    }

    /**
     * Returns -1 when no date is stored or the decrypted text is not a long.
     */
    public long getExpirationDate() {
        long expirationDate = -1;
        String expireDateString = getString("expiration_date", null);
        if(expireDateString != null) {
            expireDateString = CryptoUtil.decrypt(context, expireDateString);
            try {
                expirationDate = Long.valueOf(expireDateString);
            }catch (Exception e){}
        }
        return expirationDate;
    }

    public void setExpirationDate(long expirationDate) {
        String expireDateString = String.valueOf(expirationDate);
        expireDateString = CryptoUtil.encrypt(context, expireDateString);
        this.putString("expiration_date", expireDateString);
    }

    /**
     * Unlike the type and date values, the activation key is stored and returned as plain text.
     */
    public String getActivationKey() {
        return getString("activation_key", null);
    }

    public void setActivationKey(String activationKey) {
        this.putString("activation_key", activationKey);
    }

    public boolean isLicenseInitialed() {
        return getBoolean("license_initialed", false);
    }

    public void setLicenseInitialed(boolean licenseInitialed) {
        this.putBoolean("license_initialed", licenseInitialed);
    }

    /**
     * The stored key is spelled "last_licene_type" and must stay as written, or values saved
     * earlier are no longer found. Returns -1 when absent or unparseable.
     */
    public int getLastLicenseType() {
        String lastLicenseType = getString( "last_licene_type", null);
        int licenseType = -1;
        if (null != lastLicenseType) {
            lastLicenseType = CryptoUtil.decrypt(context, lastLicenseType);
            try {
                licenseType = Integer.valueOf(lastLicenseType);
            } catch (Exception e) {
            }
        }
        return licenseType;
    }

    public void setLastLicenseType(int licenseType) {
        String licenseTypeString = String.valueOf(licenseType);
        licenseTypeString = CryptoUtil.encrypt(context, licenseTypeString);
        this.putString("last_licene_type", licenseTypeString);
    }

    /**
     * Both check-time getters return -1 when nothing has been stored.
     */
    public long getLastCheckTimeSuccessfully() {
        return getLong("last_license_check_time_successfully", -1L);
    }

    public void setLastCheckTimeSuccessfully(long lastCheckTimeSuccessfully) {
        this.putLong("last_license_check_time_successfully", lastCheckTimeSuccessfully);
    }

    public boolean isExpiredFromServer() {
        return getBoolean("expired_from_server", false);
    }

    public void setExpiredFromServer(boolean isExpired) {
        this.putBoolean("expired_from_server", isExpired);
    }

    public long getLastCheckExpireDate() {
        return getLong("last_check_license_going_to_expire_date", -1L);
    }

    public void setLastCheckExpireDate(long expireDate) {
        this.putLong("last_check_license_going_to_expire_date", expireDate);
    }

    /**
     * Checks only whether the encrypted string exists, without decrypting it, so a stored value
     * that fails to parse still counts as set.
     */
    public boolean isLicenseTypeUnset() {
        String currentLicenseTypeString= getString( "current_license_type", null);
        if (currentLicenseTypeString == null) {
            return true;
        }
        return false;
    }

    public void setInAppPurchase(int inAppPurchase) {
        this.putInt("in_app_purchase", inAppPurchase);
    }

    /**
     * Returns -1 when nothing has been stored.
     */
    public int getInAppPurchase() {
        return getInt("in_app_purchase", -1);
    }

    public void setLicenseChangedLocally(boolean isChangedLocally) {
        this.putBoolean("license_changed_locally", isChangedLocally);
    }

}
