/*
 * Handles a choice in PurchaseActivity's option dialog. The clicked row position is turned into an
 * option code through dialogItemIndexes, and the code picks the action. Code 0 opens the activate
 * screen, 1 and 2 buy the one- and two-year products, and 3 to 6 use Google Play's reserved test
 * SKUs.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class PurchaseOptionClickListener implements DialogInterface.OnClickListener {
	final PurchaseActivity activity;

	PurchaseOptionClickListener(PurchaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, int pos) {
		// The mapping lets positions and codes differ; for example, if row 0 maps to 1, tapping it
		// buys the one-year product. A null mapping does nothing.
		Integer selectedOption = activity.dialogItemIndexes.get(pos);
		if (selectedOption != null) {
			switch (selectedOption) {
			// Unlike the purchase codes, this case does not dismiss the dialog first.
			case 0: {
				// Activate
				activity.openActivateActivity();
				break;
			}
			case 1:{
	        	// 1YR
	        	dialog.dismiss();
	        	
	        	activity.purchaseProduct("px_momm_1_year");
                break;
			}
	        case 2:{
	        	// 2YR
	        	dialog.dismiss();
	        	activity.purchaseProduct("px_momm_2_year");
                break;
	        }
				
			case 3: {
				// Test purchased response
				dialog.dismiss();
				activity.purchaseProduct("android.test.purchased");
				break;
			}
			case 4: {
				// Test refunded response
				dialog.dismiss();
				activity.purchaseProduct("android.test.refunded");
				break;
			}
			case 5: {
				// Test canceled response
				dialog.dismiss();
				activity.purchaseProduct("android.test.canceled");
				break;
			}
			case 6: {
				// Test item unavailable response
				dialog.dismiss();
				activity.purchaseProduct("android.test.item_unavailable");
				break;
			}
			default:
				break;
			}
		}
	}
}
