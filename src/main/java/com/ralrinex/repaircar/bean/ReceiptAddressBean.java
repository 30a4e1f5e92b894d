/*
 * Mutable holder of one delivery address: contact name and phone, the sheng, shi and qu names with
 * matching id fields, a wid value, a free-text address and a boolean flag, all read and written
 * through plain accessors with no checks.
 */
package com.ralrinex.repaircar.bean;

/**
 * A delivery address; zhu marks the default address.
 */
public class ReceiptAddressBean {

	private String id;
	private String name;
	private String tele;
	private String sheng;
	private String shi;
	private String qu;
	/**
	 * shengid, shiid and quid sit beside their name fields, but nothing here keeps each pair in
	 * step, so a caller changing a name must set its id too.
	 */
	private String shengid;
	private String shiid;
	private String quid;
	private String wid;
	private String address;
	/**
	 * A primitive boolean, so a new address starts with it false until setZhu(true).
	 */
	private boolean zhu;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTele() {
		return tele;
	}

	public void setTele(String tele) {
		this.tele = tele;
	}

	public String getSheng() {
		return sheng;
	}

	public void setSheng(String sheng) {
		this.sheng = sheng;
	}

	public String getShi() {
		return shi;
	}

	public void setShi(String shi) {
		this.shi = shi;
	}

	public String getQu() {
		return qu;
	}

	public void setQu(String qu) {
		this.qu = qu;
	}

	public String getShengid() {
		return shengid;
	}

	public void setShengid(String shengid) {
		this.shengid = shengid;
	}

	public String getShiid() {
		return shiid;
	}

	public void setShiid(String shiid) {
		this.shiid = shiid;
	}

	public String getQuid() {
		return quid;
	}

	public void setQuid(String quid) {
		this.quid = quid;
	}

	public String getWid() {
		return wid;
	}

	public void setWid(String wid) {
		this.wid = wid;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public boolean isZhu() {
		return zhu;
	}

	public void setZhu(boolean zhu) {
		this.zhu = zhu;
	}

}
