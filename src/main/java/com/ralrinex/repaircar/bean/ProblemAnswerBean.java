/*
 * Plain holder of one answer's id, text and date, all strings with no parsing, so the date keeps
 * whatever format the source gave it.
 */
package com.ralrinex.repaircar.bean;

/**
 * One answer of a factory to the user's question.
 */
public class ProblemAnswerBean {

	private String id;
	private String answer_text;
	private String answer_date;

	public void setId(String id) {
		this.id = id;
	}

	public String getAnswer_text() {
		return answer_text;
	}

	public void setAnswer_text(String answer_text) {
		this.answer_text = answer_text;
	}

	public String getAnswer_date() {
		return answer_date;
	}

	public void setAnswer_date(String answer_date) {
		this.answer_date = answer_date;
	}

}
