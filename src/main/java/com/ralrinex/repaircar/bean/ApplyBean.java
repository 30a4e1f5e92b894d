package com.ralrinex.repaircar.bean;

/**
 * One apply row of AllApplyAdapter: applicant, repair fee and car requirement.
 */
public class ApplyBean {

	private String username;
	private String price;
	private String request;

	public String getUsername() {
		return username;
	}

	public String getPrice() {
		return price;
	}

	public String getRequest() {
		return request;
	}

}
