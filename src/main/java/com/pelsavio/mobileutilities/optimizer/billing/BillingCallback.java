/*
 * Receives the outcome of a billing flow: success, failure with an error code and exception, or
 * cancellation, each with a Bundle.
 */
package com.pelsavio.mobileutilities.optimizer.billing;

import android.os.Bundle;

public interface BillingCallback {
    void onSuccess(Bundle result);

    void onFailure(Bundle result, int errorCode, Exception e);

    void onCancel(Bundle result);
}
