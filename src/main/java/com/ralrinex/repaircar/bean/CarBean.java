/*
 * Mutable record of one car. It has string fields for its id, icensenum, fdjh, nian, gongli,
 * carjia, displacement and transmission, references to its brand, type and style objects, and an
 * int isMo that starts at 0. Each value is read and written through a plain getter and setter.
 */
package com.ralrinex.repaircar.bean;

/**
 * 爱车
 * 
 */
public class CarBean {

	private String carid;
	private String icensenum;

	/**
	 * The setters store the given object references, so later changes to a shared CarBrand,
	 * CarType or CarStyle show through this car.
	 */
	private CarBrand carbrand;
	private CarType cartype;
	private CarStyle carstyle;

	private String fdjh;
	private String nian;
	/**
	 * Kept as text; no numeric check or conversion happens here.
	 */
	private String gongli;

	private String carjia;
	private String displacement;
	private String transmission;
	
	private int isMo = 0;

	public String getCarid() {
		return carid;
	}

	public void setCarid(String carid) {
		this.carid = carid;
	}

	public String getIcensenum() {
		return icensenum;
	}

	public void setIcensenum(String icensenum) {
		this.icensenum = icensenum;
	}

	public CarBrand getCarbrand() {
		return carbrand;
	}

	public void setCarbrand(CarBrand carbrand) {
		this.carbrand = carbrand;
	}

	public CarType getCartype() {
		return cartype;
	}

	public void setCartype(CarType cartype) {
		this.cartype = cartype;
	}

	public CarStyle getCarstyle() {
		return carstyle;
	}

	public void setCarstyle(CarStyle carstyle) {
		this.carstyle = carstyle;
	}

	public String getNian() {
		return nian;
	}

	public void setNian(String nian) {
		this.nian = nian;
	}

	public String getGongli() {
		return gongli;
	}

	public void setGongli(String gongli) {
		this.gongli = gongli;
	}

	public String getCarjia() {
		return carjia;
	}

	public void setCarjia(String carjia) {
		this.carjia = carjia;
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

	public int getIsMo() {
		return isMo;
	}

	public void setIsMo(int isMo) {
		this.isMo = isMo;
	}

	public String getFdjh() {
		return fdjh;
	}

	public void setFdjh(String fdjh) {
		this.fdjh = fdjh;
	}

}
