// Stand-in for the push service's TagAliasCallback: the answer to JPushInterface.setTags.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	void gotResult(int code, String alias, Set<String> tags);
}
