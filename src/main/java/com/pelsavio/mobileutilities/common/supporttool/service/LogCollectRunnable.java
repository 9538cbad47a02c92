/*
 * Runs the mail task's collect() on an executor thread instead of on the handler's looper.
 */
package com.pelsavio.mobileutilities.common.supporttool.service;

class LogCollectRunnable implements Runnable {

	final ServiceHandler handler;

	LogCollectRunnable(ServiceHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.service.mailTask.collect();
	}
	
}
