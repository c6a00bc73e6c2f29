/*
 * Holds two strings, of which Adapter shows only text1 in each row.
 */
package com.bravafen.bean;

/**
 * One camera: its name (text1) and GUID (text2).
 */
public class Bean {
	private String text1;
	private String text2;

	public String getText1() {
		return text1;
	}

	public void setText1(String text1) {
		this.text1 = text1;
	}

	public String getText2() {
		return text2;
	}

	public void setText2(String text2) {
		this.text2 = text2;
	}
}
