/*
 * Plain holder of one withdrawal record: eight strings covering codes, date, amount, method,
 * account, approval state and a transfer flag, each with a getter and setter.
 */
package com.ralrinex.repaircar.bean;

/**
 * A withdrawal record; type "0" WeChat, "1" Alipay; ordertype "0" awaiting approval, "1" approved.
 */
public class WithdrawalsBean {

	private String procode;
	private String date;
	private String price;
	/**
	 * type and ordertype are strings, so callers test "0" and "1" with equals rather than ==, and
	 * a null or unknown value matches neither.
	 */
	private String type;
	private String account;
	private String ordertype;
	private String ordercode;
	/**
	 * Also text rather than boolean; this class does not limit which values it holds.
	 */
	private String isTransfer;

	public String getProcode() {
		return procode;
	}

	public void setProcode(String procode) {
		this.procode = procode;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getOrdertype() {
		return ordertype;
	}

	public void setOrdertype(String ordertype) {
		this.ordertype = ordertype;
	}

	public String getOrdercode() {
		return ordercode;
	}

	public void setOrdercode(String ordercode) {
		this.ordercode = ordercode;
	}

	public String getIsTransfer() {
		return isTransfer;
	}

	public void setIsTransfer(String isTransfer) {
		this.isTransfer = isTransfer;
	}

}
