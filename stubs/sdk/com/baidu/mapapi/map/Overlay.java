// Stand-in for Baidu Map SDK's com.baidu.mapapi.map.Overlay: something added to a BaiduMap that
// MapView draws until it is removed.
package com.baidu.mapapi.map;

public abstract class Overlay {
	BaiduMap map;
	int zIndex;

	public void remove() {
		if (map != null) {
			map.removeOverlay(this);
			map = null;
		}
	}
}
