/*
 * Runs dispatchTask.dump() on an executor thread; ServiceHandler creates that task just before
 * queueing this.
 */
package com.pelsavio.mobileutilities.common.supporttool.service;

class SystemInfoRunnable implements Runnable {

	final ServiceHandler handler;

	SystemInfoRunnable(ServiceHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.service.dispatchTask.dump();
	}

}
