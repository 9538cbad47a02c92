/*
 * Purchase dialog item handler. It maps the tapped row through activity.selectedIndexes to an
 * option, then either opens activation or starts a purchase of one product id.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class OptimizerMainPurchaseItemListener implements DialogInterface.OnClickListener {
	
	final OptimizerMainAlertActivity activity;

	OptimizerMainPurchaseItemListener(OptimizerMainAlertActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Integer selectedOption = activity.selectedIndexes.get(which);
		// A row with no mapped option returns at once and leaves the dialog open.
		if (selectedOption == null) {
			return;
		}

		// Option 0 opens activation; the others start a purchase of the matching product.
		int option = selectedOption.intValue();
		if (option == 0) {
			// Option 0 opens activation and leaves the dialog open. Options 1 to 6 close it first,
			// and any other value does nothing.
			activity.openActivate();
		} else if (option == 1) {
			dialog.dismiss();
			activity.purchaseProduct("px_momm_1_year");
		} else if (option == 2) {
			dialog.dismiss();
			activity.purchaseProduct("px_momm_2_year");
		} else if (option == 3) {
			dialog.dismiss();
			// The android.test ids are the static test responses of Google Play in-app billing.
			activity.purchaseProduct("android.test.purchased");
		} else if (option == 4) {
			dialog.dismiss();
			activity.purchaseProduct("android.test.refunded");
		} else if (option == 5) {
			dialog.dismiss();
			activity.purchaseProduct("android.test.canceled");
		} else if (option == 6) {
			dialog.dismiss();
			activity.purchaseProduct("android.test.item_unavailable");
		}
	}
}
