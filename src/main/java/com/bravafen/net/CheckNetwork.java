/*
 * Reads the active network from ConnectivityManager. getNetState reports whether that network is
 * connected. getNetType maps its type to "WIFI" or "MOBILE" and returns "" when there is no
 * network or the type is any other kind.
 */
package com.bravafen.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/* 网络状态 */
public class CheckNetwork {

	/* 当前网络是否已连接 */
	public static boolean getNetState(Context context) {
		NetworkInfo info = getActiveInfo(context);
		// An active network can still be connecting, so it counts only once isConnected is also
		// true.
		return info != null && info.isConnected();
	}

	/* "WIFI"、"MOBILE"，没有网络时为"" */
	public static String getNetType(Context context) {
		NetworkInfo info = getActiveInfo(context);
		if (info == null) {
			return "";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return "MOBILE";
		}
		return "";
	}

	private static NetworkInfo getActiveInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}
}
