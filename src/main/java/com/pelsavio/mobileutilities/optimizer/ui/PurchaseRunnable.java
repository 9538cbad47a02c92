/*
 * Holds one SKU so that billingService.handleNotification can later be called with it, on whatever
 * thread runs this Runnable.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

class PurchaseRunnable implements Runnable {
	final PurchaseActivity activity;
	final String sku;
	
	PurchaseRunnable(PurchaseActivity activity, String sku) {
		this.activity = activity;
		this.sku = sku;
	}
	
	@Override
	public void run() {
		activity.billingService.handleNotification(sku);
	}
}
