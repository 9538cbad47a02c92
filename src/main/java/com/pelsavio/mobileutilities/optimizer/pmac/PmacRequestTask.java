/*
 * Runnable that sends the manager's current PMAC request off the calling thread, used for the
 * first attempt.
 */
package com.pelsavio.mobileutilities.optimizer.pmac;

class PmacRequestTask implements Runnable {
    final PmacManager manager;
    PmacRequestTask(PmacManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.sendPmacRequest();
    }
}
