/*
 * Holds a car brand's id, name, text, image URL and first letter, all starting as empty strings,
 * and converts it to and from JSON text.
 */
package com.ralrinex.repaircar.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌
 * 
 */
public class CarBrand {

	private String id = "";
	private String brandname = "";
	private String text = "";
	private String imageurl = "";
	private String firstletter = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBrandname() {
		return brandname;
	}

	public void setBrandname(String brandname) {
		this.brandname = brandname;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getFirstletter() {
		return firstletter;
	}

	public void setFirstletter(String firstletter) {
		this.firstletter = firstletter;
	}

	/**
	 * 获取javabean的json集合
	 * 
	 * @return
	 */
	public String getJSON() {
		String json = "";
		json += "{";
		// The literals put a backslash before every quote, so an id of 7 yields text beginning
		// {\"id\":\"7\", and each value is inserted as it is.
		json += "\\\"id\\\":\\\"" + id + "\\\",";
		json += "\\\"brandname\\\":\\\"" + brandname + "\\\",";
		json += "\\\"text\\\":\\\"" + text + "\\\",";
		json += "\\\"imageurl\\\":\\\"" + imageurl + "\\\",";
		json += "\\\"firstletter\\\":\\\"" + firstletter + "\\\"";
		json += "}";
		return json;
	}

	/**
	 * 通过json集合获取javabean
	 * 
	 * @param json
	 * @return
	 */
	public CarBrand getJSONBean(String json) {
		// Sets fields in the order id, brandname, firstletter, imageurl, text, then returns this.
		// A missing key or bad text stops at that point: fields already set keep their new values
		// and the rest keep their earlier ones.
		try {
			JSONObject jsonobj = new JSONObject(json);

			setId(jsonobj.getString("id"));
			setBrandname(jsonobj.getString("brandname"));
			setFirstletter(jsonobj.getString("firstletter"));
			setImageurl(jsonobj.getString("imageurl"));
			setText(jsonobj.getString("text"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}
}
