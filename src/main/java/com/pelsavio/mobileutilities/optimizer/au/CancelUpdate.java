/*
 * Broadcast receiver that, for any intent it receives, asks UpdateProductService to cancel a
 * product update, passing the application context.
 */
package com.pelsavio.mobileutilities.optimizer.au;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CancelUpdate extends BroadcastReceiver {

    /**
     * Action name for cancel broadcasts. onReceive does not check the intent's action.
     */
    public static String cancelUpdateAction = "com.pelsavio.mobileutilities.optimizer.au.CANCEL_PRODUCT_UPDATING";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("CancelUpdate", "Receive cancel Update");

        UpdateProductService.cancelUpdate(context.getApplicationContext());
    }

}
