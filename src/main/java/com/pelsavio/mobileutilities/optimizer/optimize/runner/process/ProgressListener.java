/*
 * Receives progress from OptimizeTask as two integers: the scale 10 and the current value.
 */
package com.pelsavio.mobileutilities.optimizer.optimize.runner.process;

public interface ProgressListener {
	void onProgress(Integer... progress);
}
