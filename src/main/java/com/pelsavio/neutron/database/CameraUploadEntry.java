/*
 * Immutable pair of a content hash and a file name, queued by CameraUploadCache.
 */
package com.pelsavio.neutron.database;

class CameraUploadEntry {
	public final String hash;
	public final String fileName;
	
	public CameraUploadEntry(String hash, String fileName) {
		this.hash = hash;
		this.fileName = fileName;
	}
}
