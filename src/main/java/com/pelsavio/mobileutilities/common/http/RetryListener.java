/*
 * Observer that RetryableTask notifies before each backoff sleep and after a request succeeds
 * following retries.
 */
package com.pelsavio.mobileutilities.common.http;

import com.pelsavio.mobileutilities.common.exception.BaseException;

public interface RetryListener {
	public void onRetry(int retriedTimes, int totalRetryTimes, 
			long elapsed, long totalElapsed, long delay, BaseException lastError);
	
	public void onRecovered();
}
