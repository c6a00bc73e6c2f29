/*
 * Starts the JPush service and tags this device with the given user name, so pushes can target
 * that user; the tag result arrives later in mTagsCallback.
 */
package com.bravafen.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.LinkedHashSet;
import java.util.Set;

public class MyJpush {
	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        // Receives the asynchronous setTags result; codes 0 and 6002 leave without action.
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
            case 0:
                break;
            case 6002:
            	break;
            default:
                String logs = "Failed with errorCode = " + code;
            }
        }
    };
    /**
     * resumePush follows init so a stopped push service runs again; setTags sets the tags to
     * UserName alone.
     */
    public void pushInit(Context context, String UserName){
    	JPushInterface.setDebugMode(true);
    	 JPushInterface.init(context);
    	   JPushInterface.resumePush(context);
    	   Set<String> tags = new LinkedHashSet<String>();
           tags.add(UserName);
           JPushInterface.setTags(context, tags, mTagsCallback);
    }
}
