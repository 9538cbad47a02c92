/*
 * Mutable holder for one stored purchase update. It carries the same six fields that
 * PurchaseUpdateTask takes, so a stored record can be turned back into a task.
 */
package com.pelsavio.mobileutilities.optimizer.billing.googlewallet;

public class RetryRecord {
    public PurchaseState purchaseState;
    public String notificationId;
    public String productId;
    public String orderId;
    public long purchaseTime;
    public String developerPayload;

    public RetryRecord(PurchaseState purchaseState, String notificationId, String productId, String orderId,
            long purchaseTime, String developerPayload) {
        this.purchaseState = purchaseState;
        this.notificationId = notificationId;
        this.productId = productId;
        this.orderId = orderId;
        this.purchaseTime = purchaseTime;
        this.developerPayload = developerPayload;
    }

    /**
     * purchaseState must be non-null here because name() is called on it. Other null fields just
     * print as null.
     */
    @Override
    public String toString() {
        return "purchaseState: " + purchaseState.name() + ",notificationId: " + notificationId + ",productId: "
                + productId + ",orderId: " + orderId + ",purchaseTime: " + purchaseTime + ",developerPayload: "
                + developerPayload;
    }
}
