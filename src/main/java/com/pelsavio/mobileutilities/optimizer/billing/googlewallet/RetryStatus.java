/*
 * Job states are stored in jobId as ordinal text, with PREPARE as 0 and FINISH as 1.
 */
package com.pelsavio.mobileutilities.optimizer.billing.googlewallet;

enum RetryStatus {
    PREPARE, FINISH;
    RetryStatus() {
    }
}
