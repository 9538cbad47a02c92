/*
 * Empty interface that JsonListener extends and ListenerPair implements, so either one can be
 * passed where a Listener is expected.
 */
package com.pelsavio.neutron.callback;

public interface Listener {
}
