/*
 * Passes worker results back to the manager. It runs on the worker thread and does nothing once
 * the manager has stopped.
 */
package com.pelsavio.masia.feedback;

class ManagerWorkCallback implements WorkCallback{
	
	final FeedbackManager manager;
	
	ManagerWorkCallback(FeedbackManager manager){
		this.manager = manager;
	}
	
	@Override
	public void onPreAction() {
	}
	
	@Override
	public void onPostAction(boolean result) {
		if (manager.started) {
			if (result) {
				manager.scheduleNextAlarm();
			} else {
				manager.waitForConnection();
			}
		}
	}
}
