/*
 * Connects the purchase page's JavaScript back to the activity that owns the WebView. When the
 * page reports a non-empty product ID, the activity returns RESULT_OK with that ID under the
 * "productID" extra and closes.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

class BuyProductWebAcitvity$MyJavaScriptInterface {
    final BuyProductWebAcitvity activity;

    BuyProductWebAcitvity$MyJavaScriptInterface(BuyProductWebAcitvity buyProductWebAcitvity) {
        activity = buyProductWebAcitvity;
    }

    // Called from the page's JavaScript; a non-empty product ID ends the activity with that result
    public void Product4CheckoutCallback(String productID, String additionalData) {
        Log.d(BuyProductWebAcitvity.TAG, String.format("callback: productID[%s], AdditinalData[%s]", productID,
                additionalData));
        // A null or empty ID only logs. The activity stays open and sets no result.
        if ((productID != null) && (productID.length() > 0)) {
            Intent callbackData = new Intent();
            callbackData.putExtra("productID", productID);
            activity.setResult(Activity.RESULT_OK, callbackData);
            activity.finish();
        }
    }
}
