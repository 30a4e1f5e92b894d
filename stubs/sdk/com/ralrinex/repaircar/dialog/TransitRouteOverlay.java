// Stand-in for the Baidu Map SDK demo's TransitRouteOverlay (overlayutil), in the package where
// SetPathDialog subclasses it without import. The app never makes one or gives it a route, so it
// adds nothing to the map.
package com.ralrinex.repaircar.dialog;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.OverlayOptions;

import java.util.ArrayList;
import java.util.List;

public class TransitRouteOverlay extends OverlayManager {
	public TransitRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public BitmapDescriptor getStartMarker() {
		return null;
	}

	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	@Override
	List<OverlayOptions> getOverlayOptions() {
		return new ArrayList<OverlayOptions>();
	}
}
