/*
 * Reports whether an APK, opened as a zip archive, contains an entry at exactly assets/<name>. Any
 * error while opening or scanning is printed and reported as false. The archive is closed in
 * finally.
 */
package com.pelsavio.mobileutilities.common.util;

import java.io.IOException;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ApkAssetChecker {
	
	public boolean containsAsset(String apkPath, String name) {
		boolean result = false;
		ZipFile zipFile = null;
		
		if (null == apkPath) {
			return result;
		}

		try {
			zipFile = new ZipFile(apkPath);
			for (ZipEntry entry : Collections.list(zipFile.entries())){
				String fileName = entry.getName();
				
				// The entire remainder after "assets/" must equal name, so a nested file must be
				// named with its full subpath, such as "fonts/a.ttf".
				if (fileName.startsWith("assets/") 
						&& fileName.substring("assets/".length()).equals(name)) {
					result = true;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (null != zipFile) {
					zipFile.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
}
