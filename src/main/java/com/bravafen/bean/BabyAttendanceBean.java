/*
 * Holds one attendance entry as four strings: timer, img, input and intime. The accessors pass
 * values through unchanged for the JSON parser or the screen to set and read.
 */
package com.bravafen.bean;

/**
 * One attendance record; input and intime are the labels the screen sets.
 */
public class BabyAttendanceBean {
	private String timer;
	private String img;
	private String input;
	private String intime;

	public String getTimer() {
		return timer;
	}

	public void setTimer(String timer) {
		this.timer = timer;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getInput() {
		return input;
	}

	public void setInput(String input) {
		this.input = input;
	}

	public String getIntime() {
		return intime;
	}

	public void setIntime(String intime) {
		this.intime = intime;
	}
}
