/*
 * Serializable holder for a server reply's code, message and data string, plus defaulted extras.
 */
package com.bravafen.net;

import java.io.Serializable;

public class Element implements Serializable {
	private static final long serialVersionUID = 1L;
	public int code;
	public String msg;
	public String data;
	public int errNum = 0;
	public boolean hasNext = false;

}
