/*
 * Result holder for a popup query; the name and content default to empty strings, not null.
 */
package com.pelsavio.neutron.callback;

public class PopupInfo {
	public int httpStatusCode;
	public int returnCode;
	public String resultText;
	public int taskId;
	public boolean needPopup;
	public String popupContent = "";
	public String popupName = "";
}
