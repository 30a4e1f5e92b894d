/*
 * Plain holder of one wallet line: id, text, price, date and user code as strings plus an int
 * colour, with setters that only store the value.
 */
package com.ralrinex.repaircar.bean;

/**
 * One wallet line; testcolor is a resolved ARGB colour for the price text.
 */
public class ProfitBean {

	private String id;
	private String text;
	private String price;
	private String date;
	private String usercode;
	/**
	 * A primitive int, so a colour never set is 0, which as ARGB draws fully transparent.
	 */
	private int testcolor;

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}

	public int getTestcolor() {
		return testcolor;
	}

	public void setTestcolor(int testcolor) {
		this.testcolor = testcolor;
	}

}
