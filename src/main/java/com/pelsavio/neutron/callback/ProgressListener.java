/*
 * Callback that reports transfer progress for a task id.
 */
package com.pelsavio.neutron.callback;

public interface ProgressListener {
	void onProgress(int taskId, long sinceTaskBegun, long completed, int outof);
}
