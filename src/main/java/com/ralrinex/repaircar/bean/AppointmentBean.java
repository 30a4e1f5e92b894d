/*
 * Mutable holder for an int id, two int image values, a title, an isZai value, a minjson_array
 * string and a yyy value, each read and written through a plain getter and setter. The int fields
 * start at 0 and the strings at null until set.
 */
package com.ralrinex.repaircar.bean;

public class AppointmentBean {
	private int id = 0;
	private int imagecou = 0;
	private int imagehui = 0;
	private String title;
	private int isZai = 0;
	/**
	 * Kept as a raw string; nothing in this class parses it.
	 */
	private String minjson_array;
	
	private int yyy = 0;

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getImagecou() {
		return this.imagecou;
	}

	public void setImagecou(int imagecou) {
		this.imagecou = imagecou;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getImagehui() {
		return this.imagehui;
	}

	public void setImagehui(int imagehui) {
		this.imagehui = imagehui;
	}

	public int getIsZai() {
		return this.isZai;
	}

	public void setIsZai(int isZai) {
		this.isZai = isZai;
	}

	public String getMinjson_array() {
		return this.minjson_array;
	}

	public void setMinjson_array(String minjson_array) {
		this.minjson_array = minjson_array;
	}

	public int getYyy() {
		return yyy;
	}

	public void setYyy(int yyy) {
		this.yyy = yyy;
	}
}
