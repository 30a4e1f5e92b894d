package com.ralrinex.repaircar.bean;

/**
 * A province, city or district: id and display name (wen).
 */
public class ShengShiQuBean {

	private String id;
	private String wen;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getWen() {
		return wen;
	}

	public void setWen(String wen) {
		this.wen = wen;
	}

}
