/*
 * Holds one task record as plain fields, each with its own getter and setter, and nothing is
 * checked or derived. It implements Serializable, so a whole instance can travel in a Bundle or
 * Intent extra. Every field is either a primitive or a String.
 */
package com.bravafen.bean;

import java.io.Serializable;

public class BabyTaskBean implements Serializable {
	
	private int id;
	private int workid;
	private int teacherid;
	private int counts;
	private String content;
	
	private String theme;
	/**
	 * timer is kept as raw text, and no date or time format is parsed or enforced here.
	 */
	private String timer;
	private String teachername;
	/**
	 * classtagid is held as a String, while the other ids in this class are ints, so callers must
	 * convert it where a number is needed.
	 */
	private String classtagid;
	
	
	public String getClasstagid() {
		return classtagid;
	}
	public void setClasstagid(String classtagid) {
		this.classtagid = classtagid;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getWorkid() {
		return workid;
	}
	public void setWorkid(int workid) {
		this.workid = workid;
	}
	public int getCounts() {
		return counts;
	}
	public void setCounts(int counts) {
		this.counts = counts;
	}
	public int getTeacherid() {
		return teacherid;
	}
	public void setTeacherid(int teacherid) {
		this.teacherid = teacherid;
	}
	public String getTheme() {
		return theme;
	}
	public void setTheme(String theme) {
		this.theme = theme;
	}
	public String getTimer() {
		return timer;
	}
	public void setTimer(String timer) {
		this.timer = timer;
	}
	public String getTeachername() {
		return teachername;
	}
	public void setTeachername(String teachername) {
		this.teachername = teachername;
	}

	
}
