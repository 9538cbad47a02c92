/*
 * A callback told the new state each time phone-only mode turns on or off.
 */
package com.pelsavio.mobileutilities.optimizer.phoneonly;

public interface StateListener
{
	void onEnabledChanged(boolean enabled);
}
