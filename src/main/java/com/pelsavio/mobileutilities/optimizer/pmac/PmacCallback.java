/*
 * Two-outcome result of a PMAC exchange; PmacRequest.dispatchResult picks one by return code.
 */
package com.pelsavio.mobileutilities.optimizer.pmac;

public interface PmacCallback {
    public abstract void onSuccess();
    public abstract void onFailure();
}
