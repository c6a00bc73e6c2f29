/*
 * Reads this app's own version code and name from the package manager, returning 0 or an empty
 * string if the lookup of its own package throws NameNotFoundException.
 */
package com.bravafen.util;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

/* 应用版本信息 */
public class AppUtil {

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
}
