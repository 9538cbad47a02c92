/*
 * Trigger states. SaverPreferences stores them as 0 to 4 in declaration order.
 */
package com.pelsavio.mobileutilities.optimizer.saver.trigger.action;

public enum TriggerStatus {
	unavaiable,
	started,
	stopped,
	executed,
	userupdated;


}
