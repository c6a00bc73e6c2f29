/*
 * Maps the login data into a token, an equid string, int ids for parent, class and park, the
 * parent's name and an int status. An id missing from the JSON reads as 0, which looks the same as
 * a real id of 0.
 */
package com.bravafen.bean;

/**
 * The data of a successful login answer.
 */
public class LoginCallbackBean {
	private String token;
	private String equid;
	private int parentid;
	private int classid;
	private int parkid;
	private String parentname;
	private int status;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getEquid() {
		return equid;
	}

	public void setEquid(String equid) {
		this.equid = equid;
	}

	public int getParentid() {
		return parentid;
	}

	public void setParentid(int parentid) {
		this.parentid = parentid;
	}

	public int getClassid() {
		return classid;
	}

	public void setClassid(int classid) {
		this.classid = classid;
	}

	public int getParkid() {
		return parkid;
	}

	public void setParkid(int parkid) {
		this.parkid = parkid;
	}

	public String getParentname() {
		return parentname;
	}

	public void setParentname(String parentname) {
		this.parentname = parentname;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
