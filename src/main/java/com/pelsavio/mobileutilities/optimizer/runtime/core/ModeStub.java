/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.pelsavio.mobileutilities.optimizer.runtime.core;

class ModeStub {
}
