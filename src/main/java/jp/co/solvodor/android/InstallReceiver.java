/*
 * Manifest-facing broadcast receiver that forwards every broadcast it gets to the conversion
 * package's receiver of the same simple name, which does all the action handling.
 */
package jp.co.solvodor.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.solvodor.android.conversion.DebugLog;

public class InstallReceiver extends BroadcastReceiver {

    /**
     * Fully qualified because both classes share a simple name; created once per receiver
     * instance.
     */
    private jp.co.solvodor.android.conversion.InstallReceiver conversionReceiver;

    public InstallReceiver() {
        DebugLog.logInfo("ADMAGE_DEBUG", "constructor InstallReceiver");
        conversionReceiver = new jp.co.solvodor.android.conversion.InstallReceiver();
    }

	@Override
	public void onReceive(Context context, Intent intent) {
        conversionReceiver.onReceive(context, intent);
	}

}
