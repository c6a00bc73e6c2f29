// Stand-in for the push service's JPushInterface (a cloud service, not rebuilt): keeps the tags last set
// and answers setTags with code 0; the other calls do nothing.
package cn.jpush.android.api;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

	public static Set<String> tags = new LinkedHashSet<String>();

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void resumePush(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
		JPushInterface.tags = new LinkedHashSet<String>(tags);
		callback.gotResult(0, null, tags);
	}
}
