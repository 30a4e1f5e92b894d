/*
 * Holds one product line entirely as text, so numbers and flags must be parsed by whoever reads
 * them. link_url, goods_price and shortDesc have setters only; every other field has both a getter
 * and a setter. All fields are null until set.
 */
package com.ralrinex.repaircar.bean;

/**
 * One product line of a shop order. quantity and real_price hold numeric text; sp_xlc/sp_zt/sp_tc are "true"/"false".
 */
public class DiscountNew {

	private String pid;
	private String link_url;
	private String productpic;
	private String sku;
	private String productName;
	/**
	 * Text, so it is parsed before any arithmetic; e.g. quantity "2" with real_price "15.5" gives
	 * 31.0 once both are parsed.
	 */
	private String quantity;
	private String goods_price;
	private String real_price;
	private String title;
	private String shortDesc;
	private String spwid;
	/**
	 * These flags are strings, not booleans, so readers compare them with "true" or "false"; a
	 * flag that was never set is null and matches neither.
	 */
	private String sp_xlc;
	private String sp_zt;
	private String sp_tc;
	/**
	 * yufei and sumyufei are stored independently; this class does not compute one from the other.
	 */
	private String yufei;
	private String sumyufei;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}

	public String getProductpic() {
		return productpic;
	}

	public void setProductpic(String productpic) {
		this.productpic = productpic;
	}

	public String getSku() {
		return sku;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public String getReal_price() {
		return real_price;
	}

	public void setReal_price(String real_price) {
		this.real_price = real_price;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setShortDesc(String shortDesc) {
		this.shortDesc = shortDesc;
	}

	public String getSpwid() {
		return spwid;
	}

	public void setSpwid(String spwid) {
		this.spwid = spwid;
	}

	public String getSp_xlc() {
		return sp_xlc;
	}

	public void setSp_xlc(String sp_xlc) {
		this.sp_xlc = sp_xlc;
	}

	public String getSp_zt() {
		return sp_zt;
	}

	public void setSp_zt(String sp_zt) {
		this.sp_zt = sp_zt;
	}

	public String getSp_tc() {
		return sp_tc;
	}

	public void setSp_tc(String sp_tc) {
		this.sp_tc = sp_tc;
	}

	public String getYufei() {
		return yufei;
	}

	public void setYufei(String yufei) {
		this.yufei = yufei;
	}

	public String getSumyufei() {
		return sumyufei;
	}

	public void setSumyufei(String sumyufei) {
		this.sumyufei = sumyufei;
	}

}
