// Stand-in for Baidu Map SDK's com.baidu.mapapi.search.core.PoiInfo: a point of interest in a
// search answer. The stand-in searches have no POI data, so none is ever made.
package com.baidu.mapapi.search.core;

public class PoiInfo {
	public String name;
}
