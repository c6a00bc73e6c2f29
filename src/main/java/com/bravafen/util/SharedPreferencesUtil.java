/*
 * Wraps private SharedPreferences files with one-call writers and readers; each call opens the
 * named file again, and every write is committed before the call returns.
 */
package com.bravafen.util;

import android.content.Context;
import android.content.SharedPreferences;

/* SharedPreferences存取 */
public class SharedPreferencesUtil {

	public static void putSharePre(Context context, String file, String key, String value) {
		// commit blocks until the value is stored, so a read straight after sees it.
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static void putSharePre(Context context, String file, String key, boolean value) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}

	public static void putSharePre(Context context, String file, String key, int value) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
	}

	public static String getSharePreStr(Context context, String file, String key) {
		// A missing key reads as the default: "" here, false and 0 below, so an absent key cannot
		// be told from a stored default.
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
	}

	public static boolean getSharePreBoolean(Context context, String file, String key) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, false);
	}

	public static int getSharePreInt(Context context, String file, String key) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, 0);
	}
}
