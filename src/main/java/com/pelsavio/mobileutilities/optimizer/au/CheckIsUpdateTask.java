/*
 * Wraps a call to CheckIsUpdate.checkProductUpdate, using the held checker's appContext, in a
 * Runnable.
 */
package com.pelsavio.mobileutilities.optimizer.au;

class CheckIsUpdateTask implements Runnable {
    final CheckIsUpdate checker;
    CheckIsUpdateTask(CheckIsUpdate checker) { this.checker = checker; }
    @Override
    public void run() {
        CheckIsUpdate.checkProductUpdate(checker.appContext);
    }
}
