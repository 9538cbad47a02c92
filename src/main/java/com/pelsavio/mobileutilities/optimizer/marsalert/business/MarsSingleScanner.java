/*
 * Runnable that scans one fixed package on the scan executor with the base class's full behaviour,
 * including progress and result notifications.
 */
package com.pelsavio.mobileutilities.optimizer.marsalert.business;

import android.content.Context;

import com.pelsavio.mobileutilities.common.util.LogTag;

public class MarsSingleScanner extends MarsScanner implements Runnable {
    private String packageName;
    private static final String TAG = LogTag.getTag(MarsSingleScanner.class);

    MarsSingleScanner(Context context, String packageName) {
        super(context);
        this.packageName = packageName;
    }

    public void run() {
        scanPackage(packageName);
    }
}
