// Stand-in for the Baidu Map SDK demo's OverlayManager (overlayutil), in the package where
// PathMapDialog and SetPathDialog use it without import: adds a group of overlays to a BaiduMap,
// replacing the group it added before, and fits the map to them.
package com.ralrinex.repaircar.dialog;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	final BaiduMap baiduMap;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	/** The points the group covers, filled by getOverlayOptions. */
	final List<LatLng> spanPoints = new ArrayList<LatLng>();

	public OverlayManager(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	abstract List<OverlayOptions> getOverlayOptions();

	public final void addToMap() {
		for (Overlay o : overlays) {
			o.remove();
		}
		overlays.clear();
		spanPoints.clear();
		for (OverlayOptions options : getOverlayOptions()) {
			overlays.add(baiduMap.addOverlay(options));
		}
	}

	public void zoomToSpan() {
		if (spanPoints.isEmpty()) {
			return;
		}
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (LatLng p : spanPoints) {
			builder.include(p);
		}
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
	}

	/** Taps on the group's own markers are taken; others are left to the map. */
	@Override
	public boolean onMarkerClick(Marker marker) {
		return overlays.contains(marker);
	}
}
