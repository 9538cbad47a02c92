/*
 * Static helpers that bind and unbind a connection to NeutronService with an explicit intent.
 * bindService passes the caller's flags through and returns Android's result for the bind attempt.
 */
package com.pelsavio.neutron;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

public class ServiceUtils {

    public static void unbindService(Context paramContext, ServiceConnection paramServiceConnection) {

        paramContext.unbindService(paramServiceConnection);
    }

    public static boolean bindService(Context paramContext, ServiceConnection paramServiceConnection, int paramInt) {

        return paramContext.bindService(new Intent(paramContext, NeutronService.class),
                paramServiceConnection, paramInt);
    }
}
