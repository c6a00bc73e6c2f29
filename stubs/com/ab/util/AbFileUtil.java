// Stand-in for the AndBase framework's AbFileUtil: storage check, download folder, recursive delete.
package com.ab.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class AbFileUtil {

	public static boolean isCanUseSD() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getCacheDownloadDir(Context context) {
		File dir = new File(context.getCacheDir(), "download");
		dir.mkdirs();
		return dir.getPath();
	}

	public static void deleteFile(File file) {
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				deleteFile(child);
		file.delete();
	}
}
