/*
 * Receives the end of the billing setup started by LicenseCheckTask2; on success it asks for
 * inventory of every product in the activity's product list, with results going to
 * purchaseListener.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.util.Log;

import com.pelsavio.mobileutilities.optimizer.billing.util.BillingResult;
import com.pelsavio.mobileutilities.optimizer.billing.util.SetupFinishedListener;
import com.pelsavio.mobileutilities.optimizer.license.ProductInfo2;

import java.util.ArrayList;

class BillingSetupListener implements SetupFinishedListener {
    final LicenseCheckTask2 task;

    BillingSetupListener(LicenseCheckTask2 task) {
        this.task = task;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        if (!result.isSuccess()) {
            Log.d("ActivateActivity",
                    "Problem setting up In-app Billing: "
                            + result);
            // showLicenseResult reads this flag: with a null result and false here, it dismisses
            // the progress dialog and updates the product views.
            this.task.activity.checkPending = false;
        } else {
            Log.d("ActivateActivity",
                    "Setup successful. Querying inventory.");

            // Set before the query starts; while it is true, a null license result leaves the
            // progress dialog shown.
            this.task.activity.checkPending = true;

            ArrayList<String> productIdList = new ArrayList();
            // Only the product ids are collected, in list order, and passed to
            // queryInventoryAsync.
            for (ProductInfo2 productInfo : (ArrayList<ProductInfo2>) this.task.activity.productList.items) {
                productIdList.add(productInfo.productId);
            }
            this.task.activity.billingSession
                    .queryInventoryAsync(true, productIdList,
                            this.task.activity.purchaseListener);
        }
    }
}
