/*
 * Wraps a BillingService so that draining its pending request queue can be handed off as a
 * Runnable.
 */
package com.pelsavio.mobileutilities.optimizer.billing.googlewallet;

class BillingServiceTask implements Runnable {

    final BillingService service;

    BillingServiceTask(BillingService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.drainRequestQueue();
    }
}
