/*
 * Turns Wi-Fi, supplicant and screen-on broadcasts into SmartWifiManager calls that start and stop
 * the off check and the resume timer. Scanning or enabling arms the off check and associating arms
 * the reset check. A disabled state either arms the resume timer or cancels everything, depending
 * on who turned Wi-Fi off. wifiState and supplicantState keep only the latest broadcast's value.
 */
package com.pelsavio.mobileutilities.optimizer.smartwifi.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.mode.ModeChecker;

public class SmartWifiReceiver extends BroadcastReceiver {
    private static final String TAG = LogTag.getTag(SmartWifiReceiver.class);
    private SmartWifiManager manager;
    private SupplicantState supplicantState;
    private int wifiState;

    public SmartWifiReceiver(SmartWifiManager smartWifiManager) {
        manager = smartWifiManager;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        String action = intent.getAction();

        if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            switch (wifiState) {
                case WifiManager.WIFI_STATE_DISABLED:
                    // A check task sets this flag just before turning Wi-Fi off, so true here
                    // schedules a resume. Clearing it sends a later off made by the user to the
                    // else branch, which stops both tasks.
                    if (manager.isDisabledBySmartWifi()) {
                        manager.startOnTask();
                        manager.setDisabledBySmartWifi(false);
                    } else {
                        manager.stopCheckTask();
                        manager.stopOnTask();
                    }

                    if (DebugFlags.debugEnabled) {
                        Log.d(TAG, "WIFI status: disabled.");
                    }
                    break;
                case WifiManager.WIFI_STATE_ENABLING:
                    // Cancels any pending resume before arming the off check for the Wi-Fi that is
                    // coming on.
                    manager.stopOnTask();
                    manager.startCheckTask();
                    if (DebugFlags.debugEnabled) {
                        Log.d(TAG, "WIFI status: scan only.");
                    }
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    break;
                case WifiManager.WIFI_STATE_UNKNOWN:
                default:
                    if (DebugFlags.debugEnabled) {
                        Log.d(TAG, "WIFI other status: " + wifiState);
                    }
                    break;
            }
        } else if (action.equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
            supplicantState = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);

            // Associating replaces any pending off check with a reset check, because
            // startResetCheck is not blocked by offScheduled.
            if (supplicantState.equals(SupplicantState.ASSOCIATING)) {
                manager.stopOnTask();
                manager.startResetCheckTask();
            }

            // startCheck ignores this while any check is pending, so the delay is measured from
            // the first scan.
            if (supplicantState.equals(SupplicantState.SCANNING)) {
                manager.stopOnTask();
                manager.startCheckTask();
            }

            if (DebugFlags.debugEnabled) {
                Log.d(TAG, "wifi SUPPLICANT STATE connecting: " + supplicantState);
            }
        } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
            Log.d(TAG, "Action: Screen ON");
            // Screen-on turns Wi-Fi back on immediately only when isMasiaMode is false and a check
            // task has already run.
            if (!ModeChecker.isMasiaMode(context)) {
                if (manager.isCheckFinished()) {
                    Log.d(TAG, "Global build has to enable Wi-Fi");
                    manager.enableWifiNow();
                }
            } else {
                Log.d(TAG, "JP build must not do anything here.");
            }
        }
    }

}
