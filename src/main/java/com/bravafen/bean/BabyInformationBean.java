/*
 * Carries one child's profile: an int childid and strings for name, sex, age, park name, birth,
 * loveinfo, img and token. The accessors store and return values unchanged, so age and birth stay
 * as text and are never parsed here. The class implements Serializable without declaring a
 * serialVersionUID, so Java computes the ID from the class shape. Adding or removing a field
 * therefore changes that ID for any serialized copy.
 */
package com.bravafen.bean;

import java.io.Serializable;

/**
 * The child's details. Serializable so it can travel in an Intent extra.
 */
public class BabyInformationBean implements Serializable {
	private int childid;
	private String childname;
	private String sex;
	private String age;
	private String parkname;
	private String birth;
	private String loveinfo;
	private String img;
	private String token;

	public int getChildid() {
		return childid;
	}

	public void setChildid(int childid) {
		this.childid = childid;
	}

	public String getChildname() {
		return childname;
	}

	public void setChildname(String childname) {
		this.childname = childname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getParkname() {
		return parkname;
	}

	public void setParkname(String parkname) {
		this.parkname = parkname;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public String getLoveinfo() {
		return loveinfo;
	}

	public void setLoveinfo(String loveinfo) {
		this.loveinfo = loveinfo;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
