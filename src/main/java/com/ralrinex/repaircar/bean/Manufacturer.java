/*
 * Holds a repair factory's name, manufacturer_fen_name, code, address and telephone as five
 * strings behind getters and setters. Each field stays null until its setter runs, and no setter
 * checks its argument, so callers must handle null and empty values.
 */
package com.ralrinex.repaircar.bean;

/**
 * 维修厂
 *
 */
public class Manufacturer {
	
	/**
	 * Every field is a String, including the code and the telephone, so this class never parses or
	 * formats numbers.
	 */
	private String manufacturer_name;
	private String manufacturer_fen_name;
	private String manufacturer_code;
	private String manufacturer_address;
	private String manufacturer_tele;
	
	public String getManufacturer_name() {
		return manufacturer_name;
	}
	public void setManufacturer_name(String manufacturer_name) {
		this.manufacturer_name = manufacturer_name;
	}
	public String getManufacturer_fen_name() {
		return manufacturer_fen_name;
	}
	public void setManufacturer_fen_name(String manufacturer_fen_name) {
		this.manufacturer_fen_name = manufacturer_fen_name;
	}
	public String getManufacturer_code() {
		return manufacturer_code;
	}
	public void setManufacturer_code(String manufacturer_code) {
		this.manufacturer_code = manufacturer_code;
	}
	public String getManufacturer_address() {
		return manufacturer_address;
	}
	public void setManufacturer_address(String manufacturer_address) {
		this.manufacturer_address = manufacturer_address;
	}
	public String getManufacturer_tele() {
		return manufacturer_tele;
	}
	public void setManufacturer_tele(String manufacturer_tele) {
		this.manufacturer_tele = manufacturer_tele;
	}
	
	

}
