/*
 * Record type that ModeController.createModeResult creates for each run, built by passing 1 to its
 * superclass.
 */
package com.pelsavio.mobileutilities.optimizer.runtime.core;

import com.pelsavio.mobileutilities.optimizer.task.OptimizeRecord;

public class DefaultModeResult extends OptimizeRecord {

	public DefaultModeResult() {
		super(1);
	}
}
