/*
 * Holds a single name string with pass-through accessors.
 */
package com.bravafen.bean;

/**
 * The class teacher.
 */
public class MySchoolTeacherBean {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
