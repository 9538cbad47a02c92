/*
 * Declares an empty interface with no methods or constants.
 */
package com.pelsavio.mobileutilities.optimizer.billing;

public interface FakeBillingMarker {
}
