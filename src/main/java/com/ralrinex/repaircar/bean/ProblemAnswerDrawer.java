/*
 * Groups one factory's id, name, telephone, ismy value and url with a problem id, a ctid and a
 * list of ProblemAnswerBean entries. The class has only getters and setters.
 */
package com.ralrinex.repaircar.bean;

import java.util.List;

/**
 * 问题的维修厂列表维护类
 *
 */
public class ProblemAnswerDrawer {
	
	private String  factoryid;
	private String  factoryname;
	private String  factorytele;
	/**
	 * ismy is a String rather than a boolean, so checks against it must use equals with the exact
	 * text that was stored.
	 */
	private String  ismy;
	private String  factoryurl;
	private String  problemid;
	private String  ctid;
	private List<ProblemAnswerBean> pablist;
	
	public String getCtid() {
		return ctid;
	}
	public void setCtid(String ctid) {
		this.ctid = ctid;
	}
	public String getProblemid() {
		return problemid;
	}
	public void setProblemid(String problemid) {
		this.problemid = problemid;
	}
	public String getFactoryid() {
		return factoryid;
	}
	public void setFactoryid(String factoryid) {
		this.factoryid = factoryid;
	}
	public String getFactoryname() {
		return factoryname;
	}
	public void setFactoryname(String factoryname) {
		this.factoryname = factoryname;
	}
	public String getFactorytele() {
		return factorytele;
	}
	public void setFactorytele(String factorytele) {
		this.factorytele = factorytele;
	}
	public String getIsmy() {
		return ismy;
	}
	public void setIsmy(String ismy) {
		this.ismy = ismy;
	}
	public List<ProblemAnswerBean> getPablist() {
		return pablist;
	}
	/**
	 * The setter keeps the caller's list object, so later changes to that list show through
	 * getPablist. The list is null until it is set.
	 */
	public void setPablist(List<ProblemAnswerBean> pablist) {
		this.pablist = pablist;
	}
	public String getFactoryurl() {
		return factoryurl;
	}
	public void setFactoryurl(String factoryurl) {
		this.factoryurl = factoryurl;
	}

}
