/*
 * Relays the engine's send-finish notice to the worker's waiting thread by calling signalSend.
 */
package com.pelsavio.masia.feedback;

class WorkFinishCallback implements SendFinishCallback {
	
	final FeedbackWorker worker;
	
	WorkFinishCallback(FeedbackWorker worker) {
		this.worker = worker;
	}
	
	@Override
	public void onSendFinished() {
		worker.signalSend();
	}
	
}
