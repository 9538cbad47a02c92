package com.pelsavio.neutron.tmpnclient;

import com.pelsavio.neutron.util.DigestUtils;
import com.pelsavio.neutron.util.StringUtils;

/**
 * This class contains the server URL, DeviceID, PID, PNServiceID and the
 * senderID of the message server.
 * 
 */
public class TmpnConfig {
	private final String pid;
	private final String pnServiceId;
	private final String senderId;
	private final String uniqueId;
	/**
	 * Client application specific hash key, used when registering the
	 * destination ID.
	 */
	private String hashKey = null;
	private final String serverUrl;

	/**
	 * This is the constructor of TmpnConfig.
	 * 
	 * @param serverUrl
	 *            The server URL for TMPN.
	 * @param deviceId
	 *            The DeviceID registered with TMPN. This is for identifying the
	 *            client.
	 * @param pid
	 *            The Programme ID registered with TMPN.
	 * @param pnServiceId
	 *            The PNServiceID is used for selecting which notification
	 *            source to be used by TMPN for doing the notification. 150
	 *            selects GCM; other values are treated as C2DM.
	 * @param senderId
	 *            The SenderID of the message server.
	 */
	public TmpnConfig(String serverUrl, String deviceId, String pid,
			String pnServiceId, String senderId) {
		super();
		this.serverUrl = serverUrl + "/TMPN/";
		this.uniqueId = deviceId;
		this.pid = pid;
		this.pnServiceId = pnServiceId;
		this.senderId = senderId;
	}

	/**
	 * SHA-1 hex of the hash key followed by uniqueId|pid|destinationID|pnServiceId; the key has no
	 * separator before uniqueId.
	 */
	public String computeHashKey(String destinationID) {
		String s = hashKey + uniqueId + "|" + pid + "|"
				+ destinationID + "|" + pnServiceId;
		return DigestUtils.sha1Hex(s);
	}

	/**
	 * Return the Programme ID registered with TMPN.
	 */
	public String getPid() {
		return pid;
	}

	/**
	 * Return PNServiceID. 150 selects GCM; other values are treated as C2DM.
	 */
	public String getPnServiceId() {
		return pnServiceId;
	}

	/**
	 * Return the SenderID of the message server.
	 */
	public String getSenderId() {
		return senderId;
	}

	/**
	 * Return the UniqueID registered with TMPN. This is for identifying the
	 * client.
	 */
	public String getUniqueId() {
		return uniqueId;
	}

	/**
	 * Return client application specific hash key.
	 */
	public String getHashKey() {
		return hashKey;
	}

	/**
	 * Return the server URL for TMPN.
	 */
	public String getServerUrl() {
		return serverUrl;
	}

	/**
	 * serverUrl is never empty here because "/TMPN/" is always appended, so only the other four
	 * fields can fail this check.
	 */
	public boolean isIncomplete() {
		return StringUtils.isEmpty(serverUrl) || StringUtils.isEmpty(uniqueId) ||
				StringUtils.isEmpty(pid) || StringUtils.isEmpty(pnServiceId) ||
				StringUtils.isEmpty(senderId);
	}
}
