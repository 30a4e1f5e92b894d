/*
 * Plain holder for one sub-item. id and imageurl can only be written, while value and the two
 * prices can also be read.
 */
package com.ralrinex.repaircar.bean;

/**
 * One sub-item of an appointment project, with its original (yuanjia) and current (xianjia) price.
 */
public class AppointmentMinBean {

	private String id;
	private String imageurl;
	private String value;
	/**
	 * Both prices are floats that stay 0 until set, so an unset price cannot be told apart from a
	 * free item.
	 */
	private float yuanjia;
	private float xianjia;

	public void setId(String id) {
		this.id = id;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public float getYuanjia() {
		return yuanjia;
	}

	public void setYuanjia(float yuanjia) {
		this.yuanjia = yuanjia;
	}

	public float getXianjia() {
		return xianjia;
	}

	public void setXianjia(float xianjia) {
		this.xianjia = xianjia;
	}

}
