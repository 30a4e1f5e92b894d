/*
 * Mutable holder of one order: identifying strings, the price as text, an int status and a list of
 * DiscountNew lines, with setters that store values unchanged and check nothing.
 */
package com.ralrinex.repaircar.bean;

import java.util.List;

/**
 * A shop order with its product lines; type 0 awaiting payment, 1 paid, 2 finished.
 */
public class OrderBean {

	private String orderid;
	private String ordercode;
	private String orderprice;
	private String factoryid;
	/**
	 * A primitive int, so an order built without setType reads as 0.
	 */
	private int type;
	/**
	 * The setter keeps the given list reference and the getter returns it, so changes made through
	 * either side show in the other; null until setDilist runs.
	 */
	private List<DiscountNew> dilist;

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

	public String getOrderprice() {
		return orderprice;
	}

	public void setOrderprice(String orderprice) {
		this.orderprice = orderprice;
	}

	public String getFactoryid() {
		return factoryid;
	}

	public void setFactoryid(String factoryid) {
		this.factoryid = factoryid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<DiscountNew> getDilist() {
		return dilist;
	}

	public void setDilist(List<DiscountNew> dilist) {
		this.dilist = dilist;
	}

}
