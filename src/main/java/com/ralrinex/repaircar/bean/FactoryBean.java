/*
 * Holds one factory's details for lists and maps: contact data, location, scores and opening
 * times. Every String field starts as "" rather than null, so an unset field can be shown or
 * compared without a null check. The numeric fields start at 0. The class only stores and returns
 * values and does no parsing or computing, so distance and angle are whatever the caller set.
 * fwtdscore, jsnlscore and dmhjscore have getters only, so within this class they keep their ""
 * default.
 */
package com.ralrinex.repaircar.bean;

/**
 * A repair factory or testing station. distance is in metres, angle in degrees, score numeric text.
 */
public class FactoryBean {

	private String id = "";
	private String name = "";
	private String tel = "";
	private String address = "";
	private String areaCode = "";
	private String person = "";
	private String weburl = "";
	/**
	 * ordernum, latitude, longitude, distance and angle default to 0, so an unset coordinate reads
	 * as 0 degrees.
	 */
	private int ordernum;
	private double latitude;
	private double longitude;
	/**
	 * In metres, e.g. 1500 means 1.5 km; it is stored unconverted, so code that shows kilometres
	 * divides by 1000 itself.
	 */
	private double distance;
	private double angle;
	/**
	 * Numeric text such as "4.5" that callers parse; an unset score is "", which Float.parseFloat
	 * rejects with NumberFormatException.
	 */
	private String score = "";
	private String imageurl = "";
	private String evaluateInteger = "";
	private String factorytype = "";
	private String opentime = "";
	private String businesstime = "";
	private String isFK = "";
	private String repairorder = "";
	private String count = "";
	private String fwtdscore = "";
	private String jsnlscore = "";
	private String dmhjscore = "";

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

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getPerson() {
		return person;
	}

	public void setPerson(String person) {
		this.person = person;
	}

	public String getWeburl() {
		return weburl;
	}

	public void setWeburl(String weburl) {
		this.weburl = weburl;
	}

	public int getOrdernum() {
		return ordernum;
	}

	public void setOrdernum(int ordernum) {
		this.ordernum = ordernum;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public double getAngle() {
		return angle;
	}

	public void setAngle(double angle) {
		this.angle = angle;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getEvaluateInteger() {
		return evaluateInteger;
	}

	public void setEvaluateInteger(String evaluateInteger) {
		this.evaluateInteger = evaluateInteger;
	}

	public String getFactorytype() {
		return factorytype;
	}

	public void setFactorytype(String factorytype) {
		this.factorytype = factorytype;
	}

	public String getOpentime() {
		return opentime;
	}

	public void setOpentime(String opentime) {
		this.opentime = opentime;
	}

	public String getBusinesstime() {
		return businesstime;
	}

	public void setBusinesstime(String businesstime) {
		this.businesstime = businesstime;
	}

	public String getIsFK() {
		return isFK;
	}

	public void setIsFK(String isFK) {
		this.isFK = isFK;
	}

	public String getRepairorder() {
		return repairorder;
	}

	public void setRepairorder(String repairorder) {
		this.repairorder = repairorder;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getFwtdscore() {
		return fwtdscore;
	}

	public String getJsnlscore() {
		return jsnlscore;
	}

	public String getDmhjscore() {
		return dmhjscore;
	}

}
