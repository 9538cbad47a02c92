/*
 * Carries one scan score to the UI thread and passes it to the result activity's onRankResult.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

class ResultScanProgressRunnable implements Runnable {

	final ResultScanRankCallback callback;
	final int progress;

	ResultScanProgressRunnable(ResultScanRankCallback callback, int progress) {
		super();
		this.callback = callback;
		this.progress = progress;
	}

	@Override
	public void run() {
		callback.owner.activity.onRankResult(progress);
	}

}
