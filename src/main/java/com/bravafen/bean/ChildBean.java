/*
 * Wraps one message string that is set once in the constructor and only read afterwards.
 */
package com.bravafen.bean;

public class ChildBean {
	private String mMsg;

	public ChildBean(String msg) {
		mMsg = msg;
	}

	public String getMsg() {
		return mMsg;
	}

}
