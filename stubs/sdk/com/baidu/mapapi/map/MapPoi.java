// Stand-in for Baidu Map SDK's com.baidu.mapapi.map.MapPoi: a point of interest on the base map.
// The stand-in map has no base-map data, so none is ever handed to onMapPoiClick.
package com.baidu.mapapi.map;

public final class MapPoi {
	private MapPoi() {
	}
}
