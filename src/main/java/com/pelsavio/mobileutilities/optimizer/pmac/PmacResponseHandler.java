/*
 * Handles a PMAC reply. For return code 0 with needPopup set, it parses popupContent as JSON,
 * shows a notification chosen by NOTIFICATION_ACTION, and records the popup's name and send time.
 * For every code it then passes the return code to dispatchResult. Parse or notification errors
 * are logged and caught, so the result is dispatched even when no popup is shown.
 */
package com.pelsavio.mobileutilities.optimizer.pmac;

import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.optimizer.ui.ActivateActivity;
import com.pelsavio.neutron.callback.PopupCallback;
import com.pelsavio.neutron.callback.PopupInfo;

import org.json.JSONException;
import org.json.JSONObject;

class PmacResponseHandler extends PopupCallback {
    PmacResponseHandler(final PmacRequest request, final PmacCallback callback) {
        super();

        this.request = request;
        this.callback = callback;
    }

    final PmacRequest request;
    final PmacCallback callback;

    @Override
    public void onPopup(final PopupInfo info) {
        if (DebugFlags.debugEnabled) {
            Log.d(PmacRequest.LOG_TAG, "processPMAC return code:" + info.returnCode);
        }
        // Only return code 0 may carry a popup; any other code goes straight to dispatchResult.
        if (info.returnCode == 0) {

            if (DebugFlags.debugEnabled) {
                Log.d(PmacRequest.LOG_TAG, "processPMAC return code 0 with popup:" + info.needPopup);
            }
            if (info.needPopup) {

                if (DebugFlags.debugEnabled) {
                    Log.d(PmacRequest.LOG_TAG, "PopupName:\n" + info.popupName);
                    Log.d(PmacRequest.LOG_TAG, "PopupContent:\n" + info.popupContent);
                }

                PopupNotifier popupNotifier = new PopupNotifier(request.context);

                JSONObject notify;

                String notificationBarTxt = "";
                String notificationExpandMsg = "";
                String actionValue, url = "";

                try {
                    notify = new JSONObject(info.popupContent);

                    // optString returns "" for a missing key, so absent texts become empty
                    // strings.
                    notificationBarTxt = notify.optString("NOTIFICATION_BAR_TXT");
                    notificationExpandMsg = notify.optString("NOTIFICATION_EXPAND_MSG");
                    actionValue = notify.optString("NOTIFICATION_ACTION");

                    // With no action, the thrown JSONException skips both the notification and the
                    // popup record.
                    if ("".equals(actionValue)) {
                        throw new JSONException("No action in PMAC Jason response!");
                    }

                    // valueOf needs an exact, case-sensitive constant name; an unknown value such
                    // as "gotourl" throws IllegalArgumentException, which the generic catch
                    // handles, so no popup is recorded.
                    PopupAction action = PopupAction.valueOf(actionValue);

                    if (DebugFlags.debugEnabled) {
                        Log.d(PmacRequest.LOG_TAG, "notify: " + notificationBarTxt + " "
                                + notificationExpandMsg + " " + actionValue);
                    }

                    switch (action) {
                        case INAPPBUY:
                            if (DebugFlags.debugEnabled) {
                                Log.d(PmacRequest.LOG_TAG, "notify show: INAPPBUY");
                            }
                            // INAPPBUY opens ActivateActivity; the URL argument is null, so the
                            // activity branch in PopupNotifier applies.
                            popupNotifier.showNotification(
                                    notificationBarTxt, notificationExpandMsg,
                                    ActivateActivity.class, null);

                            break;
                        case GOTOURL:
                            url = notify.optString("URL");
                            if (DebugFlags.debugEnabled) {
                                Log.d(PmacRequest.LOG_TAG, "notify show: GOTOURL:" + url);
                            }

                            popupNotifier.showNotification(notificationBarTxt,
                                    notificationExpandMsg, null,
                                    url);

                            break;
                    }
                    // update popupStore (PMAC_LAST_POPUP_NAME,
                    // PMAC_LAST_POPUP_DATE);
                    request.popupStore.setLastPopupName(info.popupName);
                    // Name and date are stored only after a notification path ran without
                    // throwing. The date is Unix seconds as a string: 12345678 ms gives "12345".
                    request.popupStore
                            .setLastPopupDate(String.valueOf(System
                                    .currentTimeMillis() / 1000));
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (DebugFlags.debugEnabled && e.getMessage() != null) {
                        Log.d(PmacRequest.LOG_TAG, "JSONException: " + e.getMessage());
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                    if (DebugFlags.debugEnabled && e.getMessage() != null) {
                        Log.d(PmacRequest.LOG_TAG, "Other Exception: " + e.getMessage());
                    }
                }
            }

            // Runs whether or not the popup step failed, so the retry or finish flow always
            // continues.
            request.dispatchResult(info.returnCode, callback);
        } else {
            request.dispatchResult(info.returnCode, callback);
        }
    }

}
