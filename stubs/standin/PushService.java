/*
 * Stand-in for the device's push service (C2DM/GCM, package com.google.android.gsf). Plain: given
 * the REGISTER intent the app started, it broadcasts a REGISTRATION with a registration id to the
 * app; deliver() broadcasts a RECEIVE carrying a transaction id, as a push from the TMPN server.
 */
package standin;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class PushService {

    /** Answers a com.google.android.c2dm.intent.REGISTER intent; returns the id sent. */
    public static String register(Context context, Intent registerIntent) {
        // The id is built from the sender extra, and the app extra goes unused; GCM instead issues
        // its own opaque registration id.
        String id = "reg-" + registerIntent.getStringExtra("sender");
        Intent reply = new Intent("com.google.android.c2dm.intent.REGISTRATION");
        reply.setPackage(context.getPackageName());
        reply.addCategory(context.getPackageName());
        reply.putExtra("registration_id", id);
        context.sendOrderedBroadcast(reply, null);
        return id;
    }

    /** Sends a push message carrying a transaction id (GCM key spelling). */
    public static void deliver(Context context, String transactionId) {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        push.setPackage(context.getPackageName());
        push.addCategory(context.getPackageName());
        push.putExtra("transactionid", transactionId);
        context.sendOrderedBroadcast(push, null);
    }

    /** True for the REGISTER intent the app starts. */
    public static boolean isRegister(Intent intent) {
        return intent != null && "com.google.android.c2dm.intent.REGISTER".equals(intent.getAction())
                && intent.getParcelableExtra("app") instanceof PendingIntent;
    }
}
