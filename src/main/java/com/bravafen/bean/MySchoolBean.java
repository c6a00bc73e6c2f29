/*
 * Holds two plain strings, username and instr, with pass-through accessors that a JSON parser
 * fills by property name.
 */
package com.bravafen.bean;

/**
 * The park's name and introduction.
 */
public class MySchoolBean {
	private String username;
	private String instr;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getInstr() {
		return instr;
	}

	public void setInstr(String instr) {
		this.instr = instr;
	}
}
