/*
 * A mutable record of nine string fields that getJSON writes out as text and getJSONBean fills in
 * place from a JSON object with the same nine keys.
 */
package com.ralrinex.repaircar.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class CarStyle {

	private String id = "";// 明细id
	private String stylename = "";// 明细名字
	private String typeid = "";
	private String text = "";// 描述
	private String imageurl = "";// 图片url
	private String year;
	/**
	 * year, pailiang and bsxiang start as null, so getJSON on a fresh object prints the text null
	 * for those three while isn prints 0.
	 */
	private String isn = "0";
	private String pailiang;
	private String bsxiang;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStylename() {
		return stylename;
	}

	public void setStylename(String stylename) {
		this.stylename = stylename;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getIsn() {
		return isn;
	}

	public void setIsn(String isn) {
		this.isn = isn;
	}

	public String getPailiang() {
		return pailiang;
	}

	public void setPailiang(String pailiang) {
		this.pailiang = pailiang;
	}

	public String getBsxiang() {
		return bsxiang;
	}

	public void setBsxiang(String bsxiang) {
		this.bsxiang = bsxiang;
	}

	/**
	 * Concatenates the values without escaping them, and each \\\" in the source yields a
	 * backslash and then a quote. For example, id 5 with an empty stylename begins
	 * {\"id\":\"5\",\"stylename\":\"\", in the output.
	 */
	public String getJSON() {
		String json = "";
		json += "{";
		json += "\\\"id\\\":\\\"" + id + "\\\",";
		json += "\\\"stylename\\\":\\\"" + stylename + "\\\",";
		json += "\\\"typeid\\\":\\\"" + typeid + "\\\",";
		json += "\\\"text\\\":\\\"" + text + "\\\",";
		json += "\\\"imageurl\\\":\\\"" + imageurl + "\\\",";
		json += "\\\"year\\\":\\\"" + year + "\\\",";
		json += "\\\"isn\\\":\\\"" + isn + "\\\",";
		json += "\\\"pailiang\\\":\\\"" + pailiang + "\\\",";
		json += "\\\"bsxiang\\\":\\\"" + bsxiang + "\\\"";
		json += "}";
		return json;
	}

	/**
	 * Overwrites this object and returns this rather than a new bean. A missing key makes
	 * getString throw, and the catch only prints it, so fields set before the failing key keep
	 * their new values and the rest keep their old ones. For example, a missing year leaves id,
	 * stylename, typeid, imageurl and text updated.
	 */
	public CarStyle getJSONBean(String json) {
		try {
			// 将json数据解析为 jsonobj对象
			JSONObject jsonobj = new JSONObject(json);
			this.setId(jsonobj.getString("id"));
			this.setStylename(jsonobj.getString("stylename"));
			this.setTypeid(jsonobj.getString("typeid"));
			this.setImageurl(jsonobj.getString("imageurl"));
			this.setText(jsonobj.getString("text"));
			this.setYear(jsonobj.getString("year"));
			this.setIsn(jsonobj.getString("isn"));
			this.setPailiang(jsonobj.getString("pailiang"));
			this.setBsxiang(jsonobj.getString("bsxiang"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

}
