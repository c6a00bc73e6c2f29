/*
 * Describes one post with int ids for itself and its class tag, plus strings for name, content,
 * timer, img, childImg and resptoname. A JSON parser fills the properties by their getX/setX
 * names, so renaming an accessor changes which key it binds. An int field the JSON lacks stays at
 * 0.
 */
package com.bravafen.bean;

/**
 * One class-circle post.
 */
public class ClassCircleBean {
	private int id;
	private int classtagid;
	private String name;
	private String content;
	private String timer;
	private String img;
	private String childImg;
	private String resptoname;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getClasstagid() {
		return classtagid;
	}

	public void setClasstagid(int classtagid) {
		this.classtagid = classtagid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getChildImg() {
		return childImg;
	}

	public void setChildImg(String childImg) {
		this.childImg = childImg;
	}

	public String getResptoname() {
		return resptoname;
	}

	public void setResptoname(String resptoname) {
		this.resptoname = resptoname;
	}
}
