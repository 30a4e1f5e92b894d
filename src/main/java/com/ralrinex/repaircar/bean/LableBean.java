/*
 * Mutable holder of a label's id, text and an int flag; the flag is a primitive, so a new bean
 * starts with it at 0.
 */
package com.ralrinex.repaircar.bean;

/**
 * An interest label; xz is 1 when selected, 0 otherwise.
 */
public class LableBean {

	private String id;
	private String text;
	private int xz;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getXz() {
		return xz;
	}

	public void setXz(int xz) {
		this.xz = xz;
	}

}
