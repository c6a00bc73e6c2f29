/*
 * Returns true only when the external storage state equals MEDIA_MOUNTED; a read-only mount
 * returns false.
 */
package com.bravafen.util;

import android.os.Environment;

/* 返回SDcard是否挂载
 * 
 */
public class HasSdcard {
	public static  boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
}
