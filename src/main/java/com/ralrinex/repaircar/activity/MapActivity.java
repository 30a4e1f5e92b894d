package com.ralrinex.repaircar.activity;

/**
 * 选择救援位置：与 MapShoppingActivity 同一地图选点界面，以结果码 3 返回 extras "latitude"、
 * "longitude"、"address"（RescuteActivity 以请求码 3 启动）。
 */
public class MapActivity extends MapShoppingActivity {

	@Override
	protected int pickResultCode() {
		return 3;
	}

	@Override
	protected String pickTitle() {
		return "选择救援位置";
	}
}
