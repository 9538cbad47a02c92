/*
 * Declares an empty marker type with no methods to implement.
 */
package com.pelsavio.mobileutilities.optimizer.powerhog.business;

public interface IconSource {
}
