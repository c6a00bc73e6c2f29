/*
 * Records open activities in one shared stack so AppExit can finish all of them at once and empty
 * the stack.
 */
package com.bravafen.util;

import java.util.Stack;

import android.app.Activity;
import android.content.Context;

/* Activity管理：记录打开的Activity，退出时全部关闭 */
public class AppManager {

	/**
	 * Static, so instances made with the public constructor share it with the getAppManager
	 * instance.
	 */
	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	public AppManager() {
	}

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void finishActivity(Activity activity) {
		activityStack.remove(activity);
		activity.finish();
	}

	public void AppExit(Context context) {
		for (Activity activity : activityStack) {
			activity.finish();
		}
		activityStack.clear();
	}
}
