/*
 * Empty package-private class with no fields or methods.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

class UiPlaceholder
{
}
