/*
 * Checked exception that carries no message or cause.
 */
package com.pelsavio.neutron.exception;

public class NeutronSilentException extends Exception {}
