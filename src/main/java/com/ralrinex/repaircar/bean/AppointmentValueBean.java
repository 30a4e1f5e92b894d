package com.ralrinex.repaircar.bean;

public class AppointmentValueBean {
	
	private String id;  
	private String appoicode;
	private String carnum;
	private String carbrandname;
	private String carbrandurl;
	private String datestr;
	private String explain;
	private String facrotid;
	private String facrotname;
	private String latitude;
	private String longitude;
	private String type;
	
	private String factoryurl;
	private String factorytele;
	
	private String status;
	private String payment_status;
	private String trade_no;
	
	public AppointmentValueBean() {
		super();
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the appoicode
	 */
	public String getAppoicode() {
		return appoicode;
	}

	/**
	 * @param appoicode the appoicode to set
	 */
	public void setAppoicode(String appoicode) {
		this.appoicode = appoicode;
	}

	/**
	 * @return the carnum
	 */
	public String getCarnum() {
		return carnum;
	}

	/**
	 * @param carnum the carnum to set
	 */
	public void setCarnum(String carnum) {
		this.carnum = carnum;
	}

	/**
	 * @return the carbrandname
	 */
	public String getCarbrandname() {
		return carbrandname;
	}

	/**
	 * @param carbrandname the carbrandname to set
	 */
	public void setCarbrandname(String carbrandname) {
		this.carbrandname = carbrandname;
	}

	/**
	 * @return the carbrandurl
	 */
	public String getCarbrandurl() {
		return carbrandurl;
	}

	/**
	 * @param carbrandurl the carbrandurl to set
	 */
	public void setCarbrandurl(String carbrandurl) {
		this.carbrandurl = carbrandurl;
	}

	/**
	 * @return the datestr
	 */
	public String getDatestr() {
		return datestr;
	}

	/**
	 * @param datestr the datestr to set
	 */
	public void setDatestr(String datestr) {
		this.datestr = datestr;
	}

	/**
	 * @return the explain
	 */
	public String getExplain() {
		return explain;
	}

	/**
	 * @param explain the explain to set
	 */
	public void setExplain(String explain) {
		this.explain = explain;
	}

	/**
	 * @return the facrotid
	 */
	public String getFacrotid() {
		return facrotid;
	}

	/**
	 * @param facrotid the facrotid to set
	 */
	public void setFacrotid(String facrotid) {
		this.facrotid = facrotid;
	}

	/**
	 * @return the facrotname
	 */
	public String getFacrotname() {
		return facrotname;
	}

	/**
	 * @param facrotname the facrotname to set
	 */
	public void setFacrotname(String facrotname) {
		this.facrotname = facrotname;
	}

	/**
	 * @return the latitude
	 */
	public String getLatitude() {
		return latitude;
	}

	/**
	 * @param latitude the latitude to set
	 */
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	/**
	 * @return the longitude
	 */
	public String getLongitude() {
		return longitude;
	}

	/**
	 * @param longitude the longitude to set
	 */
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the factoryurl
	 */
	public String getFactoryurl() {
		return factoryurl;
	}

	/**
	 * @param factoryurl the factoryurl to set
	 */
	public void setFactoryurl(String factoryurl) {
		this.factoryurl = factoryurl;
	}

	/**
	 * @return the factorytele
	 */
	public String getFactorytele() {
		return factorytele;
	}

	/**
	 * @param factorytele the factorytele to set
	 */
	public void setFactorytele(String factorytele) {
		this.factorytele = factorytele;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return the payment_status
	 */
	public String getPayment_status() {
		return payment_status;
	}

	/**
	 * @param payment_status the payment_status to set
	 */
	public void setPayment_status(String payment_status) {
		this.payment_status = payment_status;
	}

	/**
	 * @return the trade_no
	 */
	public String getTrade_no() {
		return trade_no;
	}

	/**
	 * @param trade_no the trade_no to set
	 */
	public void setTrade_no(String trade_no) {
		this.trade_no = trade_no;
	}
}
