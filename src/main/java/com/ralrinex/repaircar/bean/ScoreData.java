/*
 * Six parallel constant arrays describe six score records, where index i in each array belongs to
 * the same record. Scores can be negative, for example index 2.
 */
package com.ralrinex.repaircar.bean;

public class ScoreData {
	
	public final static String[] orderIds = {"AK10086","AK10087","AK10088","AK10089","AK10090","AK10091"};
	public final static String[] goods = {"美国高光轮毂4个","美国高光轮毂4个","美国高光轮毂4个","美国高光轮毂4个","美国高光轮毂4个","美国高光轮毂4个"};
	public final static String[] datelines = {"2015-08-11 10:55:07","2015-08-11 10:55:07","2015-08-11 10:55:07","2015-08-11 10:55:07","2015-08-11 10:55:07","2015-08-11 10:55:07"};
	public final static int[] scores = {360,360,-360,360,360,360};

}
