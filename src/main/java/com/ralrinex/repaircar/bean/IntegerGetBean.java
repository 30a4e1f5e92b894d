/*
 * Plain data holder for one points record: four string fields with getters and setters and no
 * logic, so each value stays null until its setter runs.
 */
package com.ralrinex.repaircar.bean;

/**
 * One points record; yuanyin_type "1".."3" is the reason.
 */
public class IntegerGetBean {

	private String id;
	private String date;
	private String yuanyin_type;
	/**
	 * The points amount is text, so callers parse it themselves and must handle null or
	 * non-numeric values.
	 */
	private String integer;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getYuanyin_type() {
		return yuanyin_type;
	}

	public void setYuanyin_type(String yuanyin_type) {
		this.yuanyin_type = yuanyin_type;
	}

	public String getInteger() {
		return integer;
	}

	public void setInteger(String integer) {
		this.integer = integer;
	}

}
