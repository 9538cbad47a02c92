/*
 * An empty public class with no members or behavior.
 */
package com.pelsavio.neutron;

public class NeutronPlaceholder {
}
