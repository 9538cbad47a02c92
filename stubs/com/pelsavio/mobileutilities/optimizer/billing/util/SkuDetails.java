/*
 * Stand-in for the in-app billing (v3) helper set that talks to the Play Store app over AIDL.
 * No Play Store runs here: setup always ends with BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE (3),
 * so no price is found and nothing is paid.
 */
package com.pelsavio.mobileutilities.optimizer.billing.util;

public class SkuDetails {
    private String sku, type, price, title, description;

    public String getSku() { return sku; }
    public String getType() { return type; }
    public String getPrice() { return price; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
}
