package com.ralrinex.repaircar.bean;

/**
 * One row of "my team"; color is a drawable resource id used as the row background.
 */
public class MyTeamBean {

	private int color;
	private String text;
	private String count;
	private String money;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

}
