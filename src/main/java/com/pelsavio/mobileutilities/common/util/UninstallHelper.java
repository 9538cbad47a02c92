/*
 * Opens UninstallAskActivity and starts the system uninstall for a package located by
 * findOptimizerPackage. findOptimizerPackage stores its match in targetPackage, which
 * uninstallPackage reads, so it must run first. Otherwise the URI becomes "package:null".
 */
package com.pelsavio.mobileutilities.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.pelsavio.mobileutilities.optimizer.ui.UninstallAskActivity;

import java.util.List;

public class UninstallHelper {
	
	private static String targetPackage = null;
	
	/**
	 * No FLAG_ACTIVITY_NEW_TASK is added, so the context passed in needs to be an Activity.
	 */
	public static void openUninstallAsk(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, UninstallAskActivity.class);
        context.startActivity(intent);
	}
	
	public static void uninstallPackage(Context context) {
        Uri uri = Uri.parse("package:" + targetPackage);
        Intent intent = new Intent(Intent.ACTION_DELETE, uri);
        // NEW_TASK lets this start from a non-Activity context such as a service or the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
	}
	
	/**
	 * Returns the first installed package whose name starts with the prefix, excluding this app.
	 * When none matches, it returns null and targetPackage keeps its earlier value.
	 */
	public static String findOptimizerPackage(Context context) {
		String predefinedPkg = "com.pelsavio.mobileutilities.optimizer";
		String pkgName = context.getPackageName();
		String tmmsPkg = null;
		
		List<PackageInfo> pkgList = context.getPackageManager().getInstalledPackages(0);
		
		int pkgListSize = pkgList.size();
		for (int i = 0; i < pkgListSize; i++) {
			PackageInfo px = pkgList.get(i);
			String ProcessName = px.packageName;
			
			if (ProcessName.startsWith(predefinedPkg) && !ProcessName.equals(pkgName)) {
				tmmsPkg = ProcessName;
				targetPackage = tmmsPkg;
				break;
			}
		}
		
		return tmmsPkg;
	}
}
