// Stand-in for Baidu Map SDK's com.baidu.mapapi.map.BaiduMap: the state behind a MapView (centre,
// zoom, overlays, my-location dot, info window) and the listeners MapView hands taps and drags to.
// Moves made by code do not call the status-change listener; drags on the view do.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	private final MapView view;
	final List<Overlay> overlays = new ArrayList<Overlay>();
	LatLng target = new LatLng(39.915, 116.404); // the SDK's default centre, Beijing
	float zoom = 12;
	boolean myLocationEnabled;
	MyLocationData myLocationData;
	InfoWindow infoWindow;
	OnMapClickListener mapClickListener;
	OnMarkerClickListener markerClickListener;
	OnMapStatusChangeListener statusChangeListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.bounds != null) {
			LatLng ne = update.bounds.northeast, sw = update.bounds.southwest;
			target = new LatLng((ne.latitude + sw.latitude) / 2, (ne.longitude + sw.longitude) / 2);
			double dx = MapView.worldX(ne.longitude) - MapView.worldX(sw.longitude);
			double dy = MapView.worldY(sw.latitude) - MapView.worldY(ne.latitude);
			if (view.getWidth() > 0 && view.getHeight() > 0 && (dx > 0 || dy > 0)) {
				double fit = Math.min(view.getWidth() / Math.max(dx, 1e-9), view.getHeight() / Math.max(dy, 1e-9));
				zoom = (float) Math.max(3, Math.min(21, Math.log(fit * 0.8 / 256) / Math.log(2)));
			}
		}
		if (update.target != null) {
			target = update.target;
		}
		if (!Float.isNaN(update.zoom)) {
			zoom = update.zoom;
		}
		view.refresh();
	}

	/**
	 * Jumps to the new status at once; the SDK animates the move over time.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		view.refresh();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		view.refresh();
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusChangeListener = listener;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay();
		overlay.map = this;
		int i = overlays.size();
		while (i > 0 && overlays.get(i - 1).zIndex > overlay.zIndex) {
			i--;
		}
		overlays.add(i, overlay);
		view.refresh();
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		overlays.remove(overlay);
		view.refresh();
	}

	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		view.addView(window.view);
	}

	public void hideInfoWindow() {
		if (infoWindow != null) {
			view.removeView(infoWindow.view);
			infoWindow = null;
		}
	}

	MapStatus status() {
		return new MapStatus(target, zoom);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}
}
