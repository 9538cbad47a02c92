package com.pelsavio.mobileutilities.optimizer.account;

import com.pelsavio.mobileutilities.optimizer.license.RegisterExistAccountTask;
import com.pelsavio.mobileutilities.optimizer.license.RegisterRequestContent;

/**
 * Registers this device against the signed-in account (RegisterWithExistAccount) on a background
 * thread. The licence the server returns is not stored here: only the licence check sets it.
 */
public class RegistrationTask {

    public interface Listener {
        void onRegistered();

        /** code is the server's ReturnCode, or -1 when the server gave none. */
        void onRegistrationFailed(int code);
    }

    private final DeviceRegistration registration;

    public RegistrationTask(DeviceRegistration registration) {
        this.registration = registration;
    }

    /**
     * Each call starts a new thread, and the listener is called on it. The result of the request
     * is not read: finishing without an exception counts as registered. The serial number is not
     * sent.
     */
    public void execute(final Listener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RegisterRequestContent content = new RegisterRequestContent();
                content.authKey = registration.authKey;
                content.locale = registration.locale;
                content.model = registration.model;
                content.uniqueId = registration.uniqueId;
                content.appVersion = registration.appVersion;
                // The request uses the short names pid and vid for the product and vendor ids.
                content.pid = registration.productId;
                content.vid = registration.vendorId;
                try {
                    new RegisterExistAccountTask(content).execute();
                    listener.onRegistered();
                } catch (Exception e) {
                    listener.onRegistrationFailed(LoginTask.codeOf(e));
                }
            }
        }, "RegistrationTask").start();
    }
}
