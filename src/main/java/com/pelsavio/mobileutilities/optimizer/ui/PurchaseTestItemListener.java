/*
 * Starts a test purchase for the product chosen in a dialog, looking the choice up in the
 * activity's selectedItems by the clicked position.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class PurchaseTestItemListener implements DialogInterface.OnClickListener {
    final SettingPreferenceActivity activity;

    PurchaseTestItemListener(SettingPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The position is mapped through selectedItems, so the switch sees the stored value rather
        // than the raw index; a null lookup does nothing.
        Integer v = activity.selectedItems.get(which);
        if (v != null) {
            switch (v.intValue()) {
                // Value 0 leaves the dialog open and starts nothing; any value outside 1 to 6 is
                // ignored the same way.
                case 0:
                    // Nothing to do in this case
                    break;
                case 1:
                    dialog.dismiss();
                    activity.startPurchase("px_momm_1_year");
                    break;
                case 2:
                    dialog.dismiss();
                    activity.startPurchase("px_momm_2_year");
                    break;
                // Values 3 to 6 use the reserved Google Play test product IDs, which return fixed
                // purchased, refunded, canceled and unavailable responses instead of real
                // products.
                case 3:
                    dialog.dismiss();
                    activity.startPurchase("android.test.purchased");
                    break;
                case 4:
                    dialog.dismiss();
                    activity.startPurchase("android.test.refunded");
                    break;
                case 5:
                    dialog.dismiss();
                    activity.startPurchase("android.test.canceled");
                    break;
                case 6:
                    dialog.dismiss();
                    activity.startPurchase("android.test.item_unavailable");
                    break;
            }
        }
    }
}
