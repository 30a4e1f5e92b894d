/*
 * Plain holder for one recommended entry: an int answer count and six strings, among them name,
 * phone, logo and question, each stored unchanged by its setter.
 */
package com.ralrinex.repaircar.bean;

/**
 * A recommended factory with a sample question.
 */
public class RecommendBean {

	/**
	 * Primitive int, so an entry built without setAnswernum reports 0 answers rather than null.
	 */
	private int answernum;
	private String date;
	private String homepage;
	/**
	 * Kept as the string given, with no check that it names a loadable image.
	 */
	private String logo;
	private String question;
	private String tel;
	private String name;

	public int getAnswernum() {
		return answernum;
	}

	public void setAnswernum(int answernum) {
		this.answernum = answernum;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setHomepage(String homepage) {
		this.homepage = homepage;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
