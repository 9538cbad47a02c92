/*
 * Scans installed packages for the first whose name starts with a fixed prefix and is not this
 * app. It returns that name and caches it in a static field, and returns null when nothing
 * matches.
 */
package com.pelsavio.mobileutilities.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

public class TmmsPackageFinder {
	
	private static String tmmsPackage = null;
	
	public static String findTmmsPackage(Context context) {
		String predefinedPkg = "com.pelsavio.tmms";
		String pkgName = context.getPackageName();
		String tmmsPkg = null;
		
		List<PackageInfo> pkgList = context.getPackageManager().getInstalledPackages(0);
		
		int pkgListSize = pkgList.size();
		// With several matches, the package manager's list order decides which one wins. A run
		// with no match leaves the cached field at its earlier value.
		for (int i = 0; i < pkgListSize; i++) {
			PackageInfo px = pkgList.get(i);
			String ProcessName = px.packageName;
			
			if (ProcessName.startsWith(predefinedPkg) && !ProcessName.equals(pkgName)) {
				tmmsPkg = ProcessName;
				tmmsPackage = tmmsPkg;
				break;
			}
		}
		
		return tmmsPkg;
	}
}
