/*
 * Notified when the engine reports a finished send; WorkFinishCallback implements it.
 */
package com.pelsavio.masia.feedback;

public interface SendFinishCallback {
	public void onSendFinished();
}
