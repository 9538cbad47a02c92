/*
 * Exposes methods that the page's JavaScript calls under the name EnterAK registers,
 * "TMMSCallbackObj". AccountInfoCallback2 stores account details into EnterAK's preferences and
 * starts a license check, but only when the action is "1" and the page currently shown matches the
 * configured AK server. ResponseCallback hides the progress dialog and closes the activity.
 */
package com.pelsavio.mobileutilities.optimizer.billing;

import android.net.Uri;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.AppConfig;
import com.pelsavio.mobileutilities.common.util.DebugFlags;

class EnterAK$JavaScriptInterface4EnterAK {
    final EnterAK activity;

    EnterAK$JavaScriptInterface4EnterAK(EnterAK activity) {
        this.activity = activity;
    }

    private boolean isAkServerPage() {
        String pageUrl = activity.currentPageUrl;
        if (pageUrl == null || AppConfig.akServerAddress == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri server = Uri.parse(AppConfig.akServerAddress);
        return server.getScheme() != null
                && server.getScheme().equalsIgnoreCase(page.getScheme())
                && server.getHost() != null
                && server.getHost().equalsIgnoreCase(page.getHost())
                && server.getPort() == page.getPort();
    }

    public void AccountInfoCallback2(String ak, String id, String email,
            String passwd, String local, String type, String cycle,
            String cancel, String action, String extra) {
        if (DebugFlags.debugEnabled) {
            Log.d(EnterAK.LOG_TAG, "EnterAK: key:***" + " ,accoutID:, Email"
                    + email + id + " ,password:***" + " ,BizType:" + type
                    + " ,expireDate:" + cycle + " ,AutoRenew:" + cancel
                    + " ,Action:" + action + " ,AddtionalData: " + extra);
        }

        // Only ak, id, email and type are stored; passwd, local, cycle, cancel and extra are not
        // kept.
        if ("1".equals(action) && isAkServerPage()) {
            activity.wsePrefs.setAuthKey(ak);
            activity.wsePrefs.setAccountId(id);
            activity.wsePrefs.setAccount(email);
            activity.wsePrefs.setBizType(type);

            // check license
            new LicenseCheckTask(activity).execute();
        }
    }

    public void ResponseCallback(String key, String err, String extra) {
        activity.hideProgress();

        activity.finish();
    }
}
