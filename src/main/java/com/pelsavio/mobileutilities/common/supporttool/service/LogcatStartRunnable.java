/*
 * Runs taskRunner.collect() on an executor thread instead of on the handler's looper.
 */
package com.pelsavio.mobileutilities.common.supporttool.service;

class LogcatStartRunnable implements Runnable {

	final ServiceHandler handler;

	LogcatStartRunnable(ServiceHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.service.taskRunner.collect();
	}

}
