package com.pelsavio.mobileutilities.optimizer.account;

/**
 * Device details registered against a signed-in account.
 */
public class DeviceRegistration {
    /**
     * Plain holder. RegistrationTask copies every field except serialNumber into its request.
     */
    public String authKey;
    public String serialNumber;
    public String locale;
    public String model;
    public String uniqueId;
    public String appVersion;
    public String productId;
    public String vendorId;
}
