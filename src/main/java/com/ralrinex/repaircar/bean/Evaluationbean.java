/*
 * Carries one evaluation tied to an order, a factory and a commodity through plain getters and
 * setters, with no logic or checks of its own. The four int fields start at 5 and the two text
 * fields start as empty strings, so an instance nobody has filled in still reports those values
 * rather than 0 or null.
 */
package com.ralrinex.repaircar.bean;

public class Evaluationbean {

	private String orderid;
	private String ordercode;
	private String factoryid;
	private String commodityid;
	
	
	
	
	/**
	 * No setter checks its argument, so any int can be stored here. A caller that needs these
	 * values kept within a range has to check them itself.
	 */
	private int sp=5;
	private int ff_1=5;
	private int ff_2=5;
	private int ff_3=5;
	private String sp_yj="";
	private String ff_yj="";
	
	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getOrdercode() {
		return ordercode;
	}

	public void setOrdercode(String ordercode) {
		this.ordercode = ordercode;
	}

	public String getFactoryid() {
		return factoryid;
	}

	public void setFactoryid(String factoryid) {
		this.factoryid = factoryid;
	}

	public String getCommodityid() {
		return commodityid;
	}

	public void setCommodityid(String commodityid) {
		this.commodityid = commodityid;
	}

	public int getSp() {
		return sp;
	}

	public void setSp(int sp) {
		this.sp = sp;
	}

	public int getFf_1() {
		return ff_1;
	}

	public void setFf_1(int ff_1) {
		this.ff_1 = ff_1;
	}

	public int getFf_2() {
		return ff_2;
	}

	public void setFf_2(int ff_2) {
		this.ff_2 = ff_2;
	}

	public int getFf_3() {
		return ff_3;
	}

	public void setFf_3(int ff_3) {
		this.ff_3 = ff_3;
	}

	public String getSp_yj() {
		return sp_yj;
	}

	public void setSp_yj(String sp_yj) {
		this.sp_yj = sp_yj;
	}

	public String getFf_yj() {
		return ff_yj;
	}

	public void setFf_yj(String ff_yj) {
		this.ff_yj = ff_yj;
	}
}
