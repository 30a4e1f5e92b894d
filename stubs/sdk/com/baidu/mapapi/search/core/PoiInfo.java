// Stand-in for Baidu Map SDK's com.baidu.mapapi.search.core.PoiInfo: a point of interest in a
// search answer (the reverse geocode's place, by name).
package com.baidu.mapapi.search.core;

public class PoiInfo {
	public String name;
}
