/*
 * Holds paymonth and price as text and timer as a long. The long holds millisecond values such as
 * 1500000000000, which are beyond the int range.
 */
package com.bravafen.bean;

/**
 * One payment record; timer is milliseconds since the epoch.
 */
public class GrowthRecordBean {
	private String paymonth;
	private String price;
	private long timer;

	public String getPaymonth() {
		return paymonth;
	}

	public void setPaymonth(String paymonth) {
		this.paymonth = paymonth;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public long getTimer() {
		return timer;
	}

	public void setTimer(long timer) {
		this.timer = timer;
	}
}
