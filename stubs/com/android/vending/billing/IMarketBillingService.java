/*
 * Stand-in for the Market in-app billing (v2) service interface that the on-device Play Store
 * app provides over AIDL. No Play Store runs here: asInterface hands back a local service that
 * answers every request with RESULT_BILLING_UNAVAILABLE (3), so nothing is ever paid. Only a
 * test's own call to setResponseCode may give another answer.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public interface IMarketBillingService {

    Bundle sendBillingRequest(Bundle request) throws RemoteException;

    abstract class Stub extends Binder implements IMarketBillingService {
        private static int responseCode = 3;

        /** For tests only. */
        public static void setResponseCode(int code) {
            responseCode = code;
        }

        /**
         * The binder is ignored; generated AIDL code instead forwards calls through it.
         */
        public static IMarketBillingService asInterface(IBinder binder) {
            return new IMarketBillingService() {
                public Bundle sendBillingRequest(Bundle request) {
                    Bundle response = new Bundle();
                    response.putInt("RESPONSE_CODE", responseCode);
                    response.putLong("REQUEST_ID", -1L);
                    return response;
                }
            };
        }
    }
}
