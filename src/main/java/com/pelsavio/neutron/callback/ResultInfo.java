/*
 * Holder for the status fields parsed from a JSON request result.
 */
package com.pelsavio.neutron.callback;

public class ResultInfo {
	public int httpStatusCode;
	public int returnCode;
	public String resultText;
	public int taskId;
	public String rawResponse;
}
