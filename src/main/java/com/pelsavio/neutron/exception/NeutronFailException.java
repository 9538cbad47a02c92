/*
 * Checked exception whose no-argument form carries the message " fail.".
 */
package com.pelsavio.neutron.exception;

public class NeutronFailException extends Exception {
	public NeutronFailException() {
		super(" fail.");
	}

	public NeutronFailException(String str) {
		super(str);
	}
}
