/*
 * Runs doRequest on the separate thread that execute starts when forceStop is set, and stores the
 * result or BaseException in the task's package-visible fields, which execute reads after join.
 */
package com.pelsavio.mobileutilities.common.http;

import com.pelsavio.mobileutilities.common.exception.BaseException;
import com.pelsavio.mobileutilities.common.net.Logger;

class TaskRunner implements Runnable {
    final RetryableTask task;

    TaskRunner(RetryableTask task) {
    	this.task = task;
    }

    public void run() {
		try {
			task.result = task.doRequest();
		} catch (BaseException ex) {
			Logger.error(task.getClass().getSimpleName(), ex.toString());
			task.error = ex;
		}
	}
}
