/*
 * Sets up the image loader once when the app starts. It also offers static helpers that screens
 * call to open activities, optionally with a Bundle of extras, and to show short toasts, including
 * a fixed network-error toast.
 */
package com.bravafen.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/* 应用入口：初始化图片加载，提供打开界面与提示的公共方法 */
public class GlobalApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Running this in onCreate configures ImageLoader.getInstance() before any screen displays
		// images, such as the Advertisements banner.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static void openActivity(Context context, Class<?> cls) {
		openActivity(context, cls, null);
	}

	public static void openActivity(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// Starting an activity from a non-Activity context, such as the application, needs
		// FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void networkErrorTips(Context context) {
		showToast(context, "网络不可用，请检查网络");
	}
}
