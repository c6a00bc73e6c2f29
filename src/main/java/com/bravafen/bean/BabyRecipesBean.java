/*
 * Holds one dish as four strings: timer, foodname, foodcontent and img. The getters and setters
 * pass values straight through, and binding JSON by property name depends on that.
 */
package com.bravafen.bean;

/**
 * One dish of a day's recipes.
 */
public class BabyRecipesBean {
	private String timer;
	private String foodname;
	private String foodcontent;
	private String img;

	public String getTimer() {
		return timer;
	}

	public void setTimer(String timer) {
		this.timer = timer;
	}

	public String getFoodname() {
		return foodname;
	}

	public void setFoodname(String foodname) {
		this.foodname = foodname;
	}

	public String getFoodcontent() {
		return foodcontent;
	}

	public void setFoodcontent(String foodcontent) {
		this.foodcontent = foodcontent;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
