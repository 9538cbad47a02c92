/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.pelsavio.mobileutilities.optimizer.au;

class AuPlaceholder {
}
