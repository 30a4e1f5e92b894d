/*
 * Plain holder of one wash option's id, type and value strings; setters store values unchanged and
 * nothing is validated.
 */
package com.ralrinex.repaircar.bean;

/**
 * A car-wash price option.
 */
public class WashBean {

	private String id;
	private String type;
	private String value;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
