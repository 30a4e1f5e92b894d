// Stand-in for Baidu Map SDK's com.baidu.mapapi.map.OverlayOptions: the description that
// BaiduMap.addOverlay turns into an Overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Overlay newOverlay();
}
