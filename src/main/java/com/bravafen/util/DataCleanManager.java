/*
 * Empties the app cache directory recursively but keeps the directory itself.
 */
package com.bravafen.util;

import java.io.File;

import android.content.Context;

/* 清除缓存 */
public class DataCleanManager {

	/* 删除应用缓存目录中的内容 */
	public static void cleanInternalCache(Context context) {
		deleteContents(context.getCacheDir());
	}

	private static void deleteContents(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// A directory's contents go first, since delete fails on a non-empty directory.
				deleteContents(file);
			}
			file.delete();
		}
	}
}
