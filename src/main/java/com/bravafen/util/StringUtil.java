/*
 * Small string checks for form input.
 */
package com.bravafen.util;

import android.widget.EditText;

/* 字符串工具 */
public class StringUtil {

	/* 非null且不全为空白 */
	public static boolean isNotEmpty(String str) {
		// trim makes a string of only spaces, such as " ", count as empty.
		return str != null && str.trim().length() > 0;
	}

	/* 输入框内容（去掉首尾空白） */
	public static String etToStr(EditText et) {
		return et.getText().toString().trim();
	}

	/* 11位大陆手机号 */
	public static boolean isPhoneNumber(String str) {
		// matches needs the whole string to fit: "13800138001" passes, "0571-8888666" fails.
		return str != null && str.matches("1[3-9]\\d{9}");
	}
}
