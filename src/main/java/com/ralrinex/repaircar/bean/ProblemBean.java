/*
 * Holds one problem record: id, text, brandurl, brnadname, typename, stylename, date, count and
 * isstop as strings, plus an image list and a voidelist. The class has only plain getters and
 * setters.
 */
package com.ralrinex.repaircar.bean;

import java.util.List;

/**
 * 问题对象维护类
 *
 */
public class ProblemBean {
	
	private String id;
	private String text;
	private String brandurl;
	private String brnadname;
	private String typename;
	private String stylename;
	/**
	 * date, count and isstop are stored as text, so ordering or arithmetic needs parsing first; as
	 * strings, "10" sorts before "9".
	 */
	private String date;
	private List<String> imagelist;
	private List<String> voidelist;
	private String count;
	private String isstop;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getBrandurl() {
		return brandurl;
	}
	public void setBrandurl(String brandurl) {
		this.brandurl = brandurl;
	}
	public String getBrnadname() {
		return brnadname;
	}
	public void setBrnadname(String brnadname) {
		this.brnadname = brnadname;
	}
	public String getTypename() {
		return typename;
	}
	public void setTypename(String typename) {
		this.typename = typename;
	}
	public String getStylename() {
		return stylename;
	}
	public void setStylename(String stylename) {
		this.stylename = stylename;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public List<String> getImagelist() {
		return imagelist;
	}
	/**
	 * Both list setters keep the caller's list object, so later edits to it show up here. Each
	 * list is null until it is set.
	 */
	public void setImagelist(List<String> imagelist) {
		this.imagelist = imagelist;
	}
	public List<String> getVoidelist() {
		return voidelist;
	}
	public void setVoidelist(List<String> voidelist) {
		this.voidelist = voidelist;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getIsstop() {
		return isstop;
	}
	public void setIsstop(String isstop) {
		this.isstop = isstop;
	}
}
