// Stand-in for Baidu Map SDK's com.baidu.mapapi.map.MyLocationData: where MapView draws the
// my-location dot.
package com.baidu.mapapi.map;

public final class MyLocationData {
	final double latitude;
	final double longitude;
	final float accuracy;

	MyLocationData(Builder b) {
		latitude = b.latitude;
		longitude = b.longitude;
		accuracy = b.accuracy;
	}

	public static final class Builder {
		private double latitude;
		private double longitude;
		private float accuracy;

		public Builder latitude(double latitude) {
			this.latitude = latitude;
			return this;
		}

		public Builder longitude(double longitude) {
			this.longitude = longitude;
			return this;
		}

		public Builder accuracy(float accuracy) {
			this.accuracy = accuracy;
			return this;
		}

		/** The dot has no heading arrow, so the direction is not kept. */
		public Builder direction(float direction) {
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData(this);
		}
	}
}
