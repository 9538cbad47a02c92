/*
 * Each queued intent is handled on IntentService's worker thread by building a fresh
 * PeriodicInfoCollector from the application context and calling collect once.
 */
package com.pelsavio.masia;

import android.app.IntentService;
import android.content.Intent;

public class MasiaDataMinerService extends IntentService {

    PeriodicInfoCollector miner;

    public MasiaDataMinerService() {
        super(MasiaDataMinerService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        miner = new PeriodicInfoCollector(getApplicationContext());
        miner.collect();
    }
}
