/*
 * A mutable record of names, prices, an optional SpareParts list, purchase-limit fields and
 * short-named codes, reached through plain getters and setters. Only setYunfei and setSumyufei
 * filter their input; every other setter stores whatever it is given, null included. The
 * purchase-limit fields default to "", 0 and 0, the values the isxg comment asks for on items
 * without a limit, so a fresh object already agrees with isxg = 0.
 */
package com.ralrinex.repaircar.bean;

import java.util.List;

public class Discount {
	/**
	 * id and every other reference field without an initializer start as null, so their getters
	 * return null until a setter runs.
	 */
	private String id;
	private String discount_name;// 产品或套餐名字
	private String discount_code;// 编码
	private int discount_date; // 天数
	private List<SpareParts> sp_list;// 零件参见SpareParts实体
	private String discount_detailed; // 描述
	private String explain; // 政策说明
	private String thumbnail_image; // 缩略图
	private String discount_image; // 大图
	/**
	 * Prices are float, which holds many decimal amounts only approximately (0.1f is not exactly
	 * 0.1), so sums of several prices can drift by small fractions.
	 */
	private float original_price;// 原价
	private float discount_price; // 优惠价格
	private String order_code;// 编码
	private int discount_Integral; // 冲积分多少
	private int discount_count = 1;// 产品中默认数量为1
	private int isxg = 0;// =1表示为限购商品 =0表示为非限购商品 默认值为0
	// 限购商品时，gmdate,max_count,jldate都相应的需要填充数据，否则需要填为 "" 0 0 即可

	private int max_count = 0; // 限购数量
	private String gmdate = ""; // 在哪一天活动内购买的
	private int jldate = 0;// 购买之前隔多少天购买
	private String yssl = "";// 预算工时
	private String skuID = ""; // 条码编号
	private String type; // 种类
	private String wid;// id
	private String xlc;// 下次保养公里
	private String zt;// 状态
	private String tc;// 套餐
	private String yunfei = "0"; // 运费 默认为0
	private String sumyufei = "0"; // 默认为0

	public String getDiscount_name() {
		return discount_name;
	}

	public void setDiscount_name(String discount_name) {
		this.discount_name = discount_name;
	}

	public String getDiscount_code() {
		return discount_code;
	}

	public void setDiscount_code(String discount_code) {
		this.discount_code = discount_code;
	}

	public int getDiscount_date() {
		return discount_date;
	}

	public void setDiscount_date(int discount_date) {
		this.discount_date = discount_date;
	}

	public int getDiscount_count() {
		return discount_count;
	}

	public void setDiscount_count(int discount_count) {
		this.discount_count = discount_count;
	}

	public int getDiscount_Integral() {
		return discount_Integral;
	}

	public void setDiscount_Integral(int discount_Integral) {
		this.discount_Integral = discount_Integral;
	}

	public float getDiscount_price() {
		return discount_price;
	}

	public void setDiscount_price(float discount_price) {
		this.discount_price = discount_price;
	}

	public String getDiscount_image() {
		return discount_image;
	}

	public void setDiscount_image(String discount_image) {
		this.discount_image = discount_image;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this Discount; it
	 * is null until setSp_list runs.
	 */
	public List<SpareParts> getSp_list() {
		return sp_list;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list also
	 * change this object.
	 */
	public void setSp_list(List<SpareParts> sp_list) {
		this.sp_list = sp_list;
	}

	public String getDiscount_detailed() {
		return discount_detailed;
	}

	public void setDiscount_detailed(String discount_detailed) {
		this.discount_detailed = discount_detailed;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public String getThumbnail_image() {
		return thumbnail_image;
	}

	public void setThumbnail_image(String thumbnail_image) {
		this.thumbnail_image = thumbnail_image;
	}

	public float getOriginal_price() {
		return original_price;
	}

	public void setOriginal_price(float original_price) {
		this.original_price = original_price;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getMax_count() {
		return max_count;
	}

	public void setMax_count(int max_count) {
		this.max_count = max_count;
	}

	public String getOrder_code() {
		return order_code;
	}

	public void setOrder_code(String order_code) {
		this.order_code = order_code;
	}

	public String getGmdate() {
		return gmdate;
	}

	public void setGmdate(String gmdate) {
		this.gmdate = gmdate;
	}

	public int getJldate() {
		return jldate;
	}

	public void setJldate(int jldate) {
		this.jldate = jldate;
	}

	public String getYssl() {
		return yssl;
	}

	public void setYssl(String yssl) {
		this.yssl = yssl;
	}

	public String getSkuID() {
		return skuID;
	}

	public void setSkuID(String skuID) {
		this.skuID = skuID;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getWid() {
		return wid;
	}

	public void setWid(String wid) {
		this.wid = wid;
	}

	public String getXlc() {
		return xlc;
	}

	public void setXlc(String xlc) {
		this.xlc = xlc;
	}

	public String getZt() {
		return zt;
	}

	public void setZt(String zt) {
		this.zt = zt;
	}

	public String getTc() {
		return tc;
	}

	public void setTc(String tc) {
		this.tc = tc;
	}

	public int getIsxg() {
		return isxg;
	}

	public void setIsxg(int isxg) {
		this.isxg = isxg;
	}

	public String getYunfei() {
		return yunfei;
	}

	/**
	 * Ignores null and empty input and keeps the current value. For example, setYunfei("") after
	 * construction leaves "0", while setYunfei("15") stores "15". The value is text, so a caller
	 * must parse it before adding it to a float price.
	 */
	public void setYunfei(String yunfei) {
		if (yunfei == null || "".equals(yunfei))
			return;
		this.yunfei = yunfei;
	}

	public String getSumyufei() {
		return sumyufei;
	}

	/**
	 * Uses the same filter as setYunfei: null or "" is dropped and the previous value, "0" by
	 * default, stays.
	 */
	public void setSumyufei(String sumyufei) {
		if (sumyufei == null || "".equals(sumyufei))
			return;
		this.sumyufei = sumyufei;
	}

}
