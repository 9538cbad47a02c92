/*
 * Receives the scan score and posts it through runOnUiThread, so onRankResult runs on the UI
 * thread even when onRank is called from another thread.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import com.pelsavio.mobileutilities.optimizer.marsalert.business.RankCallback;

class ResultScanRankCallback implements RankCallback {

	final ResultScanClickListener owner;

	ResultScanRankCallback(ResultScanClickListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onRank(final int score) {
		owner.activity.runOnUiThread(new ResultScanProgressRunnable(this, score));
	}
}
