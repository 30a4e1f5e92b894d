package com.ralrinex.repaircar.bean;

/**
 * One row of the access list that AccessAdapter shows.
 */
public class AccessBean {

	private String username;
	private String status;
	private String type;

	public String getUsername() {
		return username;
	}

	public String getStatus() {
		return status;
	}

	public String getType() {
		return type;
	}

}
