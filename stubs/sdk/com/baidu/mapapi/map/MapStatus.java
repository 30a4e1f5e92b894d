// Stand-in for Baidu Map SDK's com.baidu.mapapi.map.MapStatus: the map's centre and zoom level.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
	public final LatLng target;
	public final float zoom;

	MapStatus(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	public static final class Builder {
		private float zoom = Float.NaN;

		public Builder zoom(float zoom) {
			this.zoom = zoom;
			return this;
		}

		/** A status without a target keeps the map's current centre when applied. */
		public MapStatus build() {
			return new MapStatus(null, zoom);
		}
	}
}
