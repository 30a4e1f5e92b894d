/*
 * A mutable record of five string fields that getJSON writes out and getJSONBean fills in place,
 * in the same manner as CarStyle.
 */
package com.ralrinex.repaircar.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class CarType {

	private String id = "";
	private String typename = "";
	private String text = "";
	private String brandid = "";
	private String imageurl = "";

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBrandid() {
		return brandid;
	}

	public void setBrandid(String brandid) {
		this.brandid = brandid;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	/**
	 * Every field starts as an empty string, so a fresh object prints empty values between the
	 * backslash-quote pairs, and the text null appears only if a setter stored null.
	 */
	public String getJSON() {
		String json = "";
		json += "{";
		json += "\\\"id\\\":\\\"" + id + "\\\",";
		json += "\\\"typename\\\":\\\"" + typename + "\\\",";
		json += "\\\"text\\\":\\\"" + text + "\\\",";
		json += "\\\"brandid\\\":\\\"" + brandid + "\\\",";
		json += "\\\"imageurl\\\":\\\"" + imageurl + "\\\"";
		json += "}";
		return json;
	}

	/**
	 * Returns this. On bad or partial input it only prints the exception, so keys set before the
	 * failure stay updated (the order is id, typename, brandid, imageurl, text) and the rest stay
	 * unchanged.
	 */
	public CarType getJSONBean(String json) {
		try {
			// 将json数据解析为JSONObject
			JSONObject jsonobj = new JSONObject(json);
			this.setId(jsonobj.getString("id"));
			this.setTypename(jsonobj.getString("typename"));
			this.setBrandid(jsonobj.getString("brandid"));
			this.setImageurl(jsonobj.getString("imageurl"));
			this.setText(jsonobj.getString("text"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

}
