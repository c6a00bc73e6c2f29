// Stand-in for the AndBase framework's AbLogUtil: error log tagged with the context's class name.
package com.ab.util;

import android.content.Context;
import android.util.Log;

public class AbLogUtil {

	public static void e(Context context, String msg) {
		Log.e(context.getClass().getSimpleName(), msg);
	}
}
