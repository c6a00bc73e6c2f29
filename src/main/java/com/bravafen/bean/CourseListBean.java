/*
 * Carries three text fields: a table name, a time and a teacher. Each has a plain getter and
 * setter with no checks, so a new instance starts with all three null.
 */
package com.bravafen.bean;

public class CourseListBean {
	private String tablename;
	private String timer;
	private String teacher;

	public String getTablename() {
		return tablename;
	}

	public void setTablename(String tablename) {
		this.tablename = tablename;
	}

	public String getTimer() {
		return timer;
	}

	public void setTimer(String timer) {
		this.timer = timer;
	}

	public String getTeacher() {
		return teacher;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}
}
