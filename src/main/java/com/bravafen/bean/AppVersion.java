/*
 * Holds the fields read from the version answer; nothing here compares or checks versions.
 */
package com.bravafen.bean;

/**
 * The server's current app version and the address of its APK (read as a field).
 */
public class AppVersion {
	private String versionid;
	public String url;

	public String getVersionid() {
		return versionid;
	}

	public void setVersionid(String versionid) {
		this.versionid = versionid;
	}
}
