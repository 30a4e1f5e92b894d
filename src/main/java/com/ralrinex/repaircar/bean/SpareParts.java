/*
 * Describes one spare part with text fields for name, category, vehicle series, model, brand,
 * factory code, weight, batch and image path, plus a Manufacturer object. All fields are private
 * and are reached only through plain getter and setter pairs, with no validation. Every value
 * stays null until it is set.
 */
package com.ralrinex.repaircar.bean;

public class SpareParts {

	private String spare_name;// 零件名字
	private String spare_type;// 零件分类
	private String spare_class; // 零件所属车辆系列
	private String spare_size; // 零件型号
	private String spare_brand;// 零件品牌
	private String spare_code;// 原厂编码
	/**
	 * The weight is a string, so no unit or numeric form is enforced here.
	 */
	private String spare_weight;
	private String spare_batch;// 生产批次
	/**
	 * The setter stores the Manufacturer reference itself, so changes to that object are visible
	 * through this part.
	 */
	private Manufacturer manufacturer;
	private String spare_imageurl;// 零件的图标路径
	
	

	public String getSpare_name() {
		return spare_name;
	}
	public void setSpare_name(String spare_name) {
		this.spare_name = spare_name;
	}
	public String getSpare_type() {
		return spare_type;
	}
	public void setSpare_type(String spare_type) {
		this.spare_type = spare_type;
	}
	public String getSpare_class() {
		return spare_class;
	}
	public void setSpare_class(String spare_class) {
		this.spare_class = spare_class;
	}
	public String getSpare_size() {
		return spare_size;
	}
	public void setSpare_size(String spare_size) {
		this.spare_size = spare_size;
	}
	public String getSpare_brand() {
		return spare_brand;
	}
	public void setSpare_brand(String spare_brand) {
		this.spare_brand = spare_brand;
	}
	/**
	 * The image path is returned as stored, with no check that it exists or is well formed.
	 */
	public String getSpare_imageurl() {
		return spare_imageurl;
	}
	public void setSpare_imageurl(String spare_imageurl) {
		this.spare_imageurl = spare_imageurl;
	}
	public String getSpare_code() {
		return spare_code;
	}
	public void setSpare_code(String spare_code) {
		this.spare_code = spare_code;
	}
	public String getSpare_weight() {
		return spare_weight;
	}
	public void setSpare_weight(String spare_weight) {
		this.spare_weight = spare_weight;
	}
	public String getSpare_batch() {
		return spare_batch;
	}
	public void setSpare_batch(String spare_batch) {
		this.spare_batch = spare_batch;
	}
	public Manufacturer getManufacturer() {
		return manufacturer;
	}
	public void setManufacturer(Manufacturer manufacturer) {
		this.manufacturer = manufacturer;
	}
	
	
	
	
}
