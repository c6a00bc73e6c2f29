/*
 * Holds four strings with pass-through accessors; the token sits beside the profile fields, so one
 * parse yields both.
 */
package com.bravafen.bean;

/**
 * The parent's details and the new token.
 */
public class ParentInformationBean {
	private String phone;
	private String parentname;
	private String address;
	private String token;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getParentname() {
		return parentname;
	}

	public void setParentname(String parentname) {
		this.parentname = parentname;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
