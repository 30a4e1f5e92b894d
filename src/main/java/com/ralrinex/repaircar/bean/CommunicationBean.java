/*
 * Holds one message's id, text, date, sender type and attached image urls. id and date have
 * setters only; the other fields can also be read.
 */
package com.ralrinex.repaircar.bean;

import java.util.ArrayList;

/**
 * One message of the user/factory conversation; type "0" is the user, anything else the factory.
 */
public class CommunicationBean {

	private String id;
	private String value;
	private String date;
	private String type;
	/**
	 * Null until setImageurls is called; the list is stored as given, so later changes by the
	 * caller show through.
	 */
	private ArrayList<String> imageurls;

	public void setId(String id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ArrayList<String> getImageurls() {
		return imageurls;
	}

	public void setImageurls(ArrayList<String> imageurls) {
		this.imageurls = imageurls;
	}

}
