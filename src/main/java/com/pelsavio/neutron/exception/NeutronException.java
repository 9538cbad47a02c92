/*
 * Checked exception type that can carry an optional message.
 */
package com.pelsavio.neutron.exception;

public class NeutronException extends Exception {
    public NeutronException() {
        super();
    }

    public NeutronException(String msg) {
        super(msg);
    }
}
