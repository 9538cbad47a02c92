package com.pelsavio.neutron.task;

/**
 * Chooses which provider TaskManager returns.
 */
public enum TaskType {
	SYNC,		// Login, upload, download and other file actions
	LICENSE		// License requests
}
