/*
 * Wraps one message string given to the constructor, and with no setter the value stays fixed for
 * the object's life.
 */
package com.bravafen.bean;

public class RecipesEvent2 {
	 private String mMsg;

	  public RecipesEvent2(String msg) {
	    mMsg = msg;
	  }

	  public String getMsg() {
	    return mMsg;
	  }
}
