/*
 * Names every action; SyncProvider handles the first group and LicenseProvider the second.
 */
package com.pelsavio.neutron.task;

public enum TaskAction{
	// Sync Provider
	LOGIN,
	UPLOAD,
	DOWNLOAD,
	GET_FILE_INFO,
	LIST_DIR,
	CREATE_SHARE_LINK,
	REMOVE_SHARE_LINK,
	FILE_OPERATION,
	KEYWORD_SEARCH,
	GET_SHARED_INFO,
	SEND_EMAIL,
	
	// License Provider
	HTTP,
	CHECK_PMAC,
	CHECK_PMAC_BY_EMAIL,
	CHECK_PMAC_BY_DEVICE
}
