/*
 * Receives the result broadcasts that BackendService.sendCallback sends, takes the bundle stored
 * under CALLBACK_BUNDLE_KEY and forwards it as a Message to the Handler registered through the
 * static setCallbackHandler. When no handler is registered, only a what-code of 36865 is acted on:
 * its token is written to the log history store with the current time. The registered handler is
 * shared by every receiver instance, while the Context used for that store is set per instance in
 * onReceive.
 */
package com.pelsavio.mobileutilities.common.supporttool.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelsavio.mobileutilities.common.supporttool.logstore.LogHistoryDao;

import java.util.Date;

public class LogCollectionCallbackReceiver extends BroadcastReceiver
{
    private static final String TAG = LogCollectionCallbackReceiver.class.getSimpleName();
    /**
     * Shared across all instances; null means no listener, which switches dispatchResult to the
     * database fallback.
     */
    private static Handler callbackHandler;
    /**
     * Monitor for the setter; a string literal is interned, so any code locking the same literal
     * shares this monitor.
     */
    static String lock = "lock";
    /**
     * Assigned only in onReceive, so saveToken relies on onReceive having run on this instance
     * first.
     */
    private Context context = null;

    public static void setCallbackHandler(Handler callbackHandler1)
    {
        synchronized (lock)
        {
            callbackHandler = callbackHandler1;
        }
    }

    /**
     * Failures from the DAO are printed and dropped, so a lost token is not reported to the
     * caller.
     */
    private void saveToken(String token, long timeStamp)
    {
        try
        {
            long id = LogHistoryDao.getInstance(context).insertLog(token, timeStamp);
            Log.d(TAG, "Add row:" + id);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * With a handler registered, every result is queued to it; without one, codes other than 36865
     * are only logged and then discarded.
     */
    public void dispatchResult(Bundle params, int whatResult)
    {
        if (callbackHandler != null)
        {
            // Message.obtain reuses a pooled Message, and setData attaches the whole callback
            // bundle so the listener can read the result, reason and token keys.
            Message message = Message.obtain();
            message.setData(params);
            message.what = whatResult;
            callbackHandler.sendMessage(message);
        }
        else
        {
            Log.d(TAG, "callBackHandler is null save token to DB directly");
            // 36865 carries a token that has to be kept when nobody is listening
            if (whatResult == 36865)
            {
                Log.d(TAG, "save token to DB directly");
                String token = params.getString("CALLBACK_BUNDLE_TOKEN_KEY");
                saveToken(token, new Date().getTime());
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Bundle data = intent.getBundleExtra("CALLBACK_BUNDLE_KEY");
        this.context = context.getApplicationContext();
        if (data == null)
        {
            Log.d(TAG, "get callback data bundle is null");
        }
        else
        {
            String action;
            int what;
            String rst;

            // sendCallback leaves this key out when its code is 0, and Bundle.getInt then returns
            // 0.
            what = data.getInt("CALLBACK_BUNDLE_WHAT_KEY");
            rst = data.getString("CALLBACK_BUNDLE_RESULT_KEY");
            action = intent.getAction();
            Log.d(
                    TAG,
                    (new StringBuilder("get action:")).append(action).append(", what:")
                            .append(what).append(", result").append(rst).toString());
            dispatchResult(data, what);
        }
    }
}
