/*
 * Mutable holder of the car being entered: brand, type and style each as an id and name pair, plus
 * year, displacement, transmission, age, kilometers and three more identifier strings. Every field
 * starts as an empty string rather than null, and the setters store whatever they receive, so
 * callers clear a field with "" and not null, or a "".equals test would treat it as chosen.
 */
package com.ralrinex.repaircar.bean;

/**
 * The car being added or edited, flattened. Every text starts as "" so callers can test "not chosen" with "".equals(...).
 */
public class ViewBrandTypeStyle {

	/**
	 * brandid, brandname and brandurl belong together; setting them does not touch the type or
	 * style fields, so a caller that changes the brand resets typeid, typename, styleid and
	 * stylename itself when they no longer apply.
	 */
	private String brandid = "";
	private String brandname = "";
	private String brandurl = "";
	/**
	 * Same pairing rule as the brand: an id without its name, or the reverse, is not caught here.
	 */
	private String typeid = "";
	private String typename = "";
	private String styleid = "";
	private String stylename = "";
	private String year = "";
	private String displacement = "";
	private String transmission = "";
	/**
	 * age and kilometers are text, not numbers, so "" means not entered and any parsing or range
	 * check is left to the caller.
	 */
	private String age = "";
	private String kilometers = "";
	private String vehiclenum = "";
	private String icensenum = "";
	private String fdjh = "";

	public String getBrandid() {
		return brandid;
	}

	public void setBrandid(String brandid) {
		this.brandid = brandid;
	}

	public String getBrandname() {
		return brandname;
	}

	public void setBrandname(String brandname) {
		this.brandname = brandname;
	}

	public String getBrandurl() {
		return brandurl;
	}

	public void setBrandurl(String brandurl) {
		this.brandurl = brandurl;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public String getStyleid() {
		return styleid;
	}

	public void setStyleid(String styleid) {
		this.styleid = styleid;
	}

	public String getStylename() {
		return stylename;
	}

	public void setStylename(String stylename) {
		this.stylename = stylename;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getDisplacement() {
		return displacement;
	}

	public void setDisplacement(String displacement) {
		this.displacement = displacement;
	}

	public String getTransmission() {
		return transmission;
	}

	public void setTransmission(String transmission) {
		this.transmission = transmission;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getKilometers() {
		return kilometers;
	}

	public void setKilometers(String kilometers) {
		this.kilometers = kilometers;
	}

	public String getVehiclenum() {
		return vehiclenum;
	}

	public void setVehiclenum(String vehiclenum) {
		this.vehiclenum = vehiclenum;
	}

	public String getIcensenum() {
		return icensenum;
	}

	public void setIcensenum(String icensenum) {
		this.icensenum = icensenum;
	}

	public String getFdjh() {
		return fdjh;
	}

	public void setFdjh(String fdjh) {
		this.fdjh = fdjh;
	}

}
