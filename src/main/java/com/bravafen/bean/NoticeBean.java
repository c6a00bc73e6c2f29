/*
 * Holds title, content and timer strings, which NoticeLVAdapter writes to tv_title, tv_content and
 * tv_time.
 */
package com.bravafen.bean;

/**
 * One class notice.
 */
public class NoticeBean {
	private String title;
	private String content;
	private String timer;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTimer() {
		return timer;
	}

	public void setTimer(String timer) {
		this.timer = timer;
	}
}
