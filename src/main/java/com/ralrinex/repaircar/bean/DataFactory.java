/*
 * Holds fixed string tables as public static final arrays read by index, with no methods.
 * factorys, address, ordernum and score hold 6 entries, tels and price hold 7, and weizhis holds
 * 22, so only indexes 0 to 5 are valid in all of them.
 */
package com.ralrinex.repaircar.bean;

/*
 * 存放假数据的类
 */
public class DataFactory {

	public final static String[] factorys = { "沈阳广源汽车修理厂", "鑫千龙航汽车修理厂",
			"中迪汽车修理厂", "军友汽车修理厂", "鑫富通汽车修理厂", "众达汽修厂" };

	public final static String[] address = { "和平区太原南街189号", "皇姑区黄河南大街51号",
			"辽宁省沈阳市和平区太原北街9号", "铁西区沈辽东路34号", "沈河区松花江街7号", "沈河区文化路19号" };

	/**
	 * ordernum and score hold numbers as text, and the shown scores run from 1 to 5, so both must
	 * be parsed before any arithmetic.
	 */
	public final static String[] ordernum = { "20", "10", "15", "18", "26", "12" };

	public final static String[] score = { "3", "4", "5", "1", "2", "3" };

	public final static String[] tels = { "13000000000", "13000000000",
			"13000000000", "13000000000", "13000000000", "13000000000",
			"13000000000" };

	public final static String[] price = { "100", "500", "300", "50", "800",
			"400", "600" };

	/**
	 * Holds the same 22 strings as CarData.weizhis but is a separate array, so overwriting an
	 * element here does not change that one.
	 */
	public static final String[] weizhis = {
			"{latitude:'41.806610',longitude:'123.436890'}",
			"{latitude:'41.832403',longitude:'123.468742'}",
			"{latitude:'41.842333',longitude:'123.488922'}",
			"{latitude:'41.792453',longitude:'123.437662'}",
			"{latitude:'41.842453',longitude:'123.418842'}",
			"{latitude:'41.892432',longitude:'123.478222'}",
			"{latitude:'41.792450',longitude:'123.388092'}",
			"{latitude:'41.812459',longitude:'123.448192'}",
			"{latitude:'41.832453',longitude:'123.398022'}",
			"{latitude:'41.872493',longitude:'123.428572'}",
			"{latitude:'41.752453',longitude:'123.398442'}",
			"{latitude:'41.812453',longitude:'123.398992'}",
			"{latitude:'41.828453',longitude:'123.428122'}",
			"{latitude:'41.822453',longitude:'122.465532'}",
			"{latitude:'41.792453',longitude:'122.421442'}",
			"{latitude:'41.845993',longitude:'123.465702'}",
			"{latitude:'41.802103',longitude:'123.410002'}",
			"{latitude:'41.845453',longitude:'123.388472'}",
			"{latitude:'41.776753',longitude:'123.398112'}",
			"{latitude:'41.817453',longitude:'123.390042'}",
			"{latitude:'41.832453',longitude:'123.464402'}",
			"{latitude:'41.832453',longitude:'123.406602'}" };

}
