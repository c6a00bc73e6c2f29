/*
 * Holds an int id with the quest and respon strings. The accessors pass values through with no
 * checks, so a missing answer stays null.
 */
package com.bravafen.bean;

/**
 * One expert question and its answer.
 */
public class ExpertOLBean {
	private int id;
	private String quest;
	private String respon;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getQuest() {
		return quest;
	}

	public void setQuest(String quest) {
		this.quest = quest;
	}

	public String getRespon() {
		return respon;
	}

	public void setRespon(String respon) {
		this.respon = respon;
	}
}
